package net.valrozo.valrozo.ui.base;

/**
 * This interface is for components with intention to add occupants.
 *
 * @param <T>   Type of presenter
 */
public interface AddOccuView<T> {

    /**
     * @return Add occupants presenter ie {@code AddOccuPresenter}
     */
    T getAddOccupantsPresenter();

    /**
     * Set add occupants presenter ie {@code AddOccuPresenter}
     *
     * @param presenter Add occupants presenter
     */
    void setAddOccupantsPresenter(T presenter);
}
