/*
 * Connects the aircraft add or edit screen to AircraftInteractor. It checks the tail number, shows
 * progress, starts the request with itself as the listener and passes each listener callback on to
 * the view. Every view call is guarded by a null check.
 */
package net.valrozo.valrozo.ui.aircraftList.aircraft;

import android.content.Context;
import android.widget.EditText;

import kotlin.text.StringsKt;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;

import org.jetbrains.anko.AndroidDialogsKt;

/**
 * Listens to user actions from the UI, retrieves the data and updates the UI as required.
 */

public final class AircraftPresenter
        implements AircraftContract.Presenter, AircraftInteractor.OnSetAircraftListener {

    /**
     * Chooses the endpoint in AircraftInteractor; UPDATE also sends the aircraft's id.
     */
    public enum Action {
        ADD,
        UPDATE;
    }

    private AircraftContract.View setAircraftView;
    private final AircraftInteractor aircraftInteractor;

    public AircraftPresenter(AircraftContract.View setAircraftView,
                      AircraftInteractor aircraftInteractor) {

        this.setAircraftView = setAircraftView;
        this.aircraftInteractor = aircraftInteractor;
    }

    @Override public void start() {
    }

    @Override
    public void setAircraft(Aircraft aircraft, Action action) {
        // The progress shown here is hidden by onResponse, which the interactor calls on success
        // and failure alike.
        if (setAircraftView != null) setAircraftView.showProgress();
        aircraftInteractor.setAircraft(aircraft, action, this);
    }

    @Override
    public boolean isAircraftValid(Context mContext, EditText et_tailNumber) {

        String tailNumber;

        // Trimming makes a tail number of "   " count as empty: its trimmed length is 0, so the
        // alert is shown and false is returned.
        tailNumber = StringsKt.trim(et_tailNumber.getText().toString()).toString();
        if (tailNumber.length() == 0) {
            AndroidDialogsKt.alert(mContext, mContext.getString(R.string.err_tailNumber),
                    "Oops!", null).show();
            return false;
        }
        return true;
    }

    @Override
    public void onResponse() {
        if (setAircraftView != null) setAircraftView.hideProgress();
    }

    @Override
    public void onSuccess(Aircraft aircraft) {
        // Passes on the aircraft returned in the server's response, not the one that was
        // submitted.
        if (setAircraftView != null) setAircraftView.navigateToList(aircraft);
    }

    @Override
    public void onError(String error) {
        if (setAircraftView != null) setAircraftView.showError(error);
    }

    @Override
    public void onInvalidToken() {
        if (setAircraftView != null) setAircraftView.onInvalidToken();
    }
}
