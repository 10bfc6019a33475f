package net.valrozo.valrozo.ui.base

/**
 * This interface is for components with intention to get list of US airports.
 *
 * @param T Type of presenter
 */
interface USAirportView<T> {

    /**
     * Airport presenter ie [USAirportPresenter]
     */
    var usAirportPresenter: T
}
