package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to update occupants.
 *
 * @param <T>   Type of presenter
 */
public interface UpdateOccuView<T> {

    /**
     * @return Update occupants presenter ie {@code UpdateOccuPresenter}
     */
    T getUpdateOccupantsPresenter();

    /**
     * Sets update occupants presenter ie {@code UpdateOccuPresenter}
     *
     * @param presenter Update occupants presenter
     */
    void setUpdateOccupantsPresenter(T presenter);
}
