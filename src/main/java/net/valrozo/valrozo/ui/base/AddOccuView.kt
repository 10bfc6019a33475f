package net.valrozo.valrozo.ui.base

/**
 * This interface is for components with intention to add occupants.
 *
 * @param T Type of presenter
 */
interface AddOccuView<T> {

    /**
     * Add occupants presenter ie [AddOccuPresenter]
     */
    var addOccupantsPresenter: T
}
