package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to submit a manifest.
 *
 * @param <T>   Type of presenter
 */

public interface SubmitView<T> {

    /**
     * @return Submit presenter ie {@code SubmitPresenter}
     */
    T getSubmitPresenter();

    /**
     * Sets submit presenter ie {@code SubmitPresenter}
     *
     * @param presenter submit presenter
     */
    void setSubmitPresenter(T presenter);
}
