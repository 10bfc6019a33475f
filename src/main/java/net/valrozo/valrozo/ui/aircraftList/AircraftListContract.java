/*
 * Declares the callbacks for the aircraft list screen: the presenter loads on start, and the view
 * shows and hides progress, then displays the list, an error message, or an invalid-token notice.
 */
package net.valrozo.valrozo.ui.aircraftList;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */

public interface AircraftListContract {

    interface View extends BaseView<Presenter> {

        void showProgress();

        void hideProgress();

        void showError(String errorMessage);

        void showAircraft(ArrayList<Aircraft> items);

        void onInvalidToken();
    }
    interface Presenter extends BasePresenter {

    }
}
