/*
 * Loads the aircraft list when start is called and hands the outcome to the view. start shows
 * progress, then asks the interactor to load with this presenter as listener. The callbacks hide
 * progress on onResponse, pass the list to showAircraft on success, or forward errors and
 * invalid-token notices. Every view call is guarded against a null view.
 */
package net.valrozo.valrozo.ui.aircraftList;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;

public final class AircraftListPresenter
        implements AircraftListContract.Presenter, AircraftListInteractor.OnAircraftListener {

    private final AircraftListContract.View aircraftListView;

    private final AircraftListInteractor aircraftListInteractor;

    public AircraftListPresenter(AircraftListContract.View aircraftListView,
                                 AircraftListInteractor aircraftListInteractor) {
        this.aircraftListView = aircraftListView;
        this.aircraftListInteractor = aircraftListInteractor;
    }

    @Override
    public void start() {
        if (aircraftListView != null) {
            aircraftListView.showProgress();
        }
        // Progress is shown before the request so it is already visible if the interactor calls
        // back at once.
        aircraftListInteractor.loadAircraft(this);
    }

    @Override
    public void onResponse() {
        if (aircraftListView != null) {
            aircraftListView.hideProgress();
        }
    }

    @Override
    public void onInvalidToken() {
        if (aircraftListView != null) {
            aircraftListView.onInvalidToken();
        }
    }

    @Override
    public void onSuccess(ArrayList<Aircraft> aircrafts) {
        if (aircraftListView != null) {
            aircraftListView.showAircraft(aircrafts);
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (aircraftListView != null) {
            aircraftListView.showError(errorMessage);
        }
    }
}
