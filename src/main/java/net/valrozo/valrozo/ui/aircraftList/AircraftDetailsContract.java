/*
 * Declares the callbacks for opening an aircraft's details: the view shows and hides progress,
 * then receives the fetched aircraft with its list position, an error message, or an invalid-token
 * notice.
 */
package net.valrozo.valrozo.ui.aircraftList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.ui.base.DetailsPresenter;
import net.valrozo.valrozo.ui.base.DetailsView;

/**
 * This specifies the contract between the view and the presenter.
 */

public interface AircraftDetailsContract {

    interface View extends DetailsView<Presenter> {

        void showDetailsProgress();

        void hideProgress();

        void showDetailsError(String errorMessage);

        void sendToDetails(Aircraft aircraft, int position);

        void onInvalidToken();
    }
    interface Presenter extends DetailsPresenter {

    }
}
