package net.valrozo.valrozo.ui.base

/**
 * This interface is for components with intention to update occupants.
 *
 * @param T Type of presenter
 */
interface UpdateOccuView<T> {

    /**
     * Update occupants presenter ie [UpdateOccuPresenter]
     */
    var updateOccupantsPresenter: T
}
