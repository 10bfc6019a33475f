/*
 * Fetches one aircraft's details through the interactor and routes the result to the view.
 * getDetails shows progress first, then hands the id and list position to the interactor with this
 * presenter as listener. onResponse hides the progress, and onSuccess passes the aircraft back
 * with its position so the view can match it to the tapped row. Each callback skips the view when
 * it is null.
 */
package net.valrozo.valrozo.ui.aircraftList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;

public final class AircraftDetailsPresenter
        implements AircraftDetailsContract.Presenter, AircraftDetailsInteractor.OnAircraftDetailsListener {

    private final AircraftDetailsContract.View aircraftDetailsView;

    private final AircraftDetailsInteractor aircraftDetailsInteractor;

    public AircraftDetailsPresenter(AircraftDetailsContract.View aircraftDetailsView,
                                    AircraftDetailsInteractor aircraftDetailsInteractor) {
        this.aircraftDetailsView = aircraftDetailsView;
        this.aircraftDetailsInteractor = aircraftDetailsInteractor;
    }

    @Override
    public void getDetails(String id, int position) {
        if (aircraftDetailsView != null) {
            aircraftDetailsView.showDetailsProgress();
        }
        // The position isn't used here; it is handed on and comes back in onSuccess beside the
        // aircraft.
        aircraftDetailsInteractor.getAircraftDetails(id, position, this);
    }

    @Override
    public void onResponse() {
        if (aircraftDetailsView != null) {
            aircraftDetailsView.hideProgress();
        }
    }

    @Override
    public void onInvalidToken() {
        if (aircraftDetailsView != null) {
            aircraftDetailsView.onInvalidToken();
        }
    }

    @Override
    public void onSuccess(Aircraft aircraft, int position) {
        if (aircraftDetailsView != null) {
            aircraftDetailsView.sendToDetails(aircraft, position);
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (aircraftDetailsView != null) {
            aircraftDetailsView.showDetailsError(errorMessage);
        }
    }
}
