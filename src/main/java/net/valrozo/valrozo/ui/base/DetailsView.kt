package net.valrozo.valrozo.ui.base

/**
 * This interface is for components with intention to get details of reservation or manifest.
 *
 * @param T Type of presenter
 */
interface DetailsView<T> {

    /**
     * Details presenter ie [DetailsPresenter]
     */
    var detailsPresenter: T
}
