package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to delete reservation or manifest.
 *
 * @param <T>   Type of presenter
 */
public interface DeleteView<T> {

    /**
     * @return Delete presenter ie {@code DeletePresenter}
     */
    T getDeletePresenter();

    /**
     * Sets delete presenter ie {@code DeletePresenter}
     *
     * @param presenter presenter
     */
    void setDeletePresenter(T presenter);
}
