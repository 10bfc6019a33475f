/*
 * Declares the callbacks between the aircraft-delete screen and its presenter: the presenter
 * starts a delete, and the view removes a row by id, shows an error, or handles a rejected token.
 */
package net.valrozo.valrozo.ui.aircraftList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.ui.base.DeletePresenter;
import net.valrozo.valrozo.ui.base.DeleteView;

/**
 * This specifies the contract between the view and the presenter.
 */

public interface AircraftDeleteContract {

    interface View extends DeleteView<Presenter> {

        void showError(String errorMessage);

        void removeFromList(String id);

        void onInvalidToken();
    }

    interface Presenter extends DeletePresenter {

        void deleteAircraft(Aircraft aircraft);
    }
}
