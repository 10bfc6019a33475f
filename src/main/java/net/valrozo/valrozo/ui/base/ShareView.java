package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to share with other users.
 *
 * @param <T>   Type of presenter
 */
public interface ShareView<T> {

    /**
     * @return Share presenter ie {@link SharePresenter}
     */
    T getSharePresenter();

    /**
     * Sets share presenter ie {@link SharePresenter} for a view
     *
     * @param presenter share presenter
     */
    void setSharePresenter(T presenter);
}
