package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to get destinations.
 *
 * @param <T>   Type of presenter
 */
public interface DestinationView<T> {

    /**
     * @return Destination presenter ie {@code DestinationPresenter}
     */
    T getDestinationPresenter();

    /**
     * Sets destination presenter ie {@code DestinationPresenter}
     *
     * @param presenter destination presenter
     */
    void setDestinationPresenter(T presenter);
}
