/*
 * Forwards an aircraft deletion to the interactor and relays the outcome to the view. The
 * presenter registers itself as the interactor's listener, so each result arrives through
 * onSuccess, onError or onInvalidToken. Each of these is dropped when no view is held.
 */
package net.valrozo.valrozo.ui.aircraftList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;

public final class AircraftDeletePresenter implements AircraftDeleteContract.Presenter, AircraftDeleteInteractor.OnAircraftDeleteListener {

    private AircraftDeleteContract.View deleteAircraftView;

    private final AircraftDeleteInteractor aircraftDeleteInteractor;

    public AircraftDeletePresenter(AircraftDeleteContract.View deleteAircraftView,
                                   AircraftDeleteInteractor aircraftDeleteInteractor) {
        this.deleteAircraftView = deleteAircraftView;
        this.aircraftDeleteInteractor = aircraftDeleteInteractor;
    }

    @Override
    public void deleteAircraft(Aircraft aircraft) {
        // Passing this as listener means the result comes back through the callbacks below, not as
        // a return value.
        aircraftDeleteInteractor.deleteAircraft(aircraft, this);
    }

    @Override
    public void onResponse() {

    }

    @Override
    public void onInvalidToken() {
        if (deleteAircraftView != null) {
            deleteAircraftView.onInvalidToken();
        }
    }

    @Override
    public void onSuccess(String deletedId) {
        if (deleteAircraftView != null) {
            // The id reported back by the interactor, not the Aircraft passed in, chooses the row
            // to remove.
            deleteAircraftView.removeFromList(deletedId);
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (deleteAircraftView != null) {
            deleteAircraftView.showError(errorMessage);
        }
    }
}
