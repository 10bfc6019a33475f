package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to get presenter interface.
 *
 * @param <T>   Type of presenter
 */
public interface BaseView<T> {

    /**
     * @return Presenter interface object
     */
    T getPresenter();

    /**
     * Sets presenter interface object
     *
     * @param presenter presenter interface ref
     */
    void setPresenter(T presenter);
}
