package net.valrozo.valrozo.ui.base

/**
 * This interface is for components with intention to get presenter interface.
 *
 * @param T Type of presenter
 */
interface BaseView<T> {

    /**
     * Presenter interface object
     */
    var presenter: T
}
