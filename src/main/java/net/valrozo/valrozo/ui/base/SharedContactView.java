package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to get contacts those shared
 * reservation/manifest with user.
 *
 * @param <T>   Type of presenter
 */
public interface SharedContactView<T> {

    /**
     * @return SharedContact presenter ie {@code SharedContactPresenter}
     */
    T getSharedContactPresenter();

    /**
     * Sets SharedContact presenter ie {@code SharedContactPresenter}
     *
     * @param presenter SharedContact presenter
     */
    void setSharedContactPresenter(T presenter);
}
