package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to remove occupants.
 *
 * @param <T>   Type of presenter
 */
public interface RemoveOccuView<T> {

    /**
     * @return Remove occupants presenter, ie {@code RemoveOccuPresenter}
     */
    T getRemoveOccupantsPresenter();

    /**
     * Sets remove occupants presenter, ie {@code RemoveOccuPresenter}
     *
     * @param presenter Remove occupants presenter
     */
    void setRemoveOccupantsPresenter(T presenter);
}
