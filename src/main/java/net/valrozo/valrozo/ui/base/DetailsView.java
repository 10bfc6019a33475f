package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to get details of reservation or manifest.
 *
 * @param <T>   Type of presenter
 */
public interface DetailsView<T> {

    /**
     * @return Details presenter ie {@code DetailsPresenter}
     */
    T getDetailsPresenter();

    /**
     * Sets Details presenter ie {@code DetailsPresenter}
     *
     * @param presenter Details presenter
     */
    void setDetailsPresenter(T presenter);
}
