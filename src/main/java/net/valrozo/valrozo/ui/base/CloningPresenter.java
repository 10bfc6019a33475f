package net.valrozo.valrozo.ui.base;

/**
 * Interface to implement for any class with {@code CloningView}.
 */

public interface CloningPresenter {

    void clone(String flightDate, boolean isIFR, float maxOccupants, String totalTime,
               String relationship, boolean allSharedContacts, boolean isCrewcard);
}
