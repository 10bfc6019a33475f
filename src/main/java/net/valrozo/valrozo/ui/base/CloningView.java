package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to clone.
 *
 * @param <T>   Type of presenter
 */

public interface CloningView<T> {

    T getCloningPresenter();

    void setCloningPresenter(T presenter);
}
