package net.valrozo.valrozo.ui.base;

/**
 * Interface to implement for any class with {@link USAirportView}.
 */
public interface USAirportPresenter {

    void start();
}
