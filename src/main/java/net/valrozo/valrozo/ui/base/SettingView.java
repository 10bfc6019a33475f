package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to load settings.
 *
 * @param <T>   Type of presenter
 */
public interface SettingView<T> {

    /**
     * @return Settings presenter ie {@code SettingPresenter}
     */
    T getSettingsPresenter();

    /**
     * Sets settings presenter ie {@code SettingPresenter}
     *
     * @param presenter settings presenter
     */
    void setSettingsPresenter(T presenter);
}
