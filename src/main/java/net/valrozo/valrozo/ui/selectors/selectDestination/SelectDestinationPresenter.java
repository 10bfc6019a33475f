/*
 * Drives the destination picker: getDestinations shows progress and asks the interactor to load,
 * passing this presenter as the listener, and each interactor callback is passed on to the view.
 * The view reference may be null, so every view call is guarded and loading still runs with
 * nothing shown.
 */
package net.valrozo.valrozo.ui.selectors.selectDestination;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Airport;

public final class SelectDestinationPresenter implements SelectDestinationContract.Presenter, SelectDestinationInteractor.OnDestinationListener {

    private final SelectDestinationContract.View destinationsView;
    private final SelectDestinationInteractor selectDestinationInteractor;

    public SelectDestinationPresenter(SelectDestinationContract.View destinationsView, SelectDestinationInteractor selectDestinationInteractor) {
        // Only the interactor is required; a null view is accepted here and checked at each use.
        Intrinsics.checkNotNullParameter(selectDestinationInteractor, "selectDestinationInteractor");
        this.destinationsView = destinationsView;
        this.selectDestinationInteractor = selectDestinationInteractor;
    }

    @Override
    public void getDestinations() {
        if(destinationsView != null)
            destinationsView.showDestinationHistroyProgress();
        // Results come back through the listener callbacks below rather than as a return value.
        selectDestinationInteractor.loadDestination(this);
    }

    @Override
    public void onSuccess(ArrayList<Airport> destinations) {
        Intrinsics.checkNotNullParameter(destinations, "destinations");
        if(destinationsView != null)
            destinationsView.showDestinations(destinations);
    }

    @Override
    public void onError(int code, String error) {
        // Throws NullPointerException for a null message even when no view is attached.
        Intrinsics.checkNotNullParameter(error, "error");
        if(destinationsView != null)
            destinationsView.showDestinationHistroyError(code, error);
    }

    @Override
    public void onInvalidToken() {
        if(destinationsView != null)
            destinationsView.onInvalidToken();
    }

    @Override
    public void onResponse() {
        if(destinationsView != null)
            destinationsView.hideDestinationHistroyProgress();
    }

}
