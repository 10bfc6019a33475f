/*
 * Connects the add-occupants screen to AddOccupantsInteractor. addOccupants shows progress and
 * starts the request with this presenter as the listener. The interactor's callbacks are then
 * forwarded to the view. On success, progress is closed through hideAddProgress, which also
 * receives the altered occupants returned by the server.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredOccupants;
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger;

public final class AddOccupantsPresenter implements
        AddOccupantsContract.Presenter,
        AddOccupantsInteractor.OnOccuAddedListener {

    private final AddOccupantsInteractor addOccupantsInteractor;
    private final AddOccupantsContract.View addOccupantsView;

    public AddOccupantsPresenter(AddOccupantsContract.View addOccupantsView,
                                 AddOccupantsInteractor addOccupantsInteractor) {
        this.addOccupantsView = addOccupantsView;
        this.addOccupantsInteractor = addOccupantsInteractor;
    }

    @Override
    public void addOccupants(ArrayList<Passenger> occupants) {
        if (addOccupantsView != null)
            addOccupantsView.showProgress();
        // Passing this presenter means its onSuccess, onError and onInvalidToken methods receive
        // the outcome later, asynchronously.
        addOccupantsInteractor.addOccupants(occupants, this);
    }

    @Override
    public void onInvalidToken() {
        AddOccupantsContract.View view = addOccupantsView;
        // Each callback checks the view for null, so the request still completes when no view was
        // supplied.
        if(view != null) {
            view.onInvalidToken();
        }
    }

    @Override
    public void onError(String errorMsg) {
        AddOccupantsContract.View view = addOccupantsView;
        if(view != null) {
            view.showAddError(errorMsg);
        }
    }

    @Override
    public void onSuccess(AlteredOccupants occupants) {
        AddOccupantsContract.View view = addOccupantsView;
        if(view != null) {
            // One call both ends the progress shown by addOccupants and hands the server's result
            // to the view.
            view.hideAddProgress(occupants);
        }
    }

    @Override
    public void onResponse() {

    }
}
