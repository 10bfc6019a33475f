package net.valrozo.valrozo.ui.base;

/**
 * Interface to implement for any class with {@code DestinationView}.
 */
public interface DestinationPresenter {

    void getDestinations();
}
