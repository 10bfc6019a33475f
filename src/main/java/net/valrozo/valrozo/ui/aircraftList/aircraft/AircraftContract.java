/*
 * Pairs a view and a presenter for one aircraft screen: the view gets progress, error, token and
 * navigation callbacks, while the presenter checks input and takes an aircraft with an action.
 */
package net.valrozo.valrozo.ui.aircraftList.aircraft;

import android.content.Context;
import android.widget.EditText;

import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface AircraftContract {

    interface View extends BaseView<AircraftContract.Presenter> {

        void showProgress();
        void hideProgress();

        void showError(String error);
        void onInvalidToken();

        void navigateToList(Aircraft aircraft);
    }

    interface Presenter extends BasePresenter {

        /**
         * Receives the Android widget itself, so the presenter reads the tail number field
         * directly.
         */
        boolean isAircraftValid(Context mContext, EditText et_tailNumber);
        void setAircraft(Aircraft aircraft, AircraftPresenter.Action action);
    }
}
