package net.valrozo.valrozo.ui.base

/**
 * This interface is for components with intention to remove occupants.
 *
 * @param T Type of presenter
 */
interface RemoveOccuView<T> {

    /**
     * Remove occupants presenter, ie [RemoveOccuPresenter]
     */
    var removeOccupantsPresenter: T
}
