package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to get list of US airports.
 *
 * @param <T>   Type of presenter
 */
public interface USAirportView<T> {

    /**
     * @return Airport presenter ie {@link USAirportPresenter}
     */
    T getUsAirportPresenter();

    /**
     * Sets US airport presenter ie {@link USAirportPresenter}
     *
     * @param presenter airport presenter
     */
    void setUsAirportPresenter(T presenter);
}
