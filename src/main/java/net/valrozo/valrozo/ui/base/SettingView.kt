package net.valrozo.valrozo.ui.base

/**
 * This interface is for components with intention to load settings.
 *
 * @param T Type of presenter
 */
interface SettingView<T> {

    /**
     * Settings presenter ie [SettingPresenter]
     */
    var settingsPresenter: T
}
