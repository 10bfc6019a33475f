/*
 * Connects the remove-occupants screen to RemoveOccupantsInteractor. removeOccupants shows
 * progress and starts the deletion with this presenter as the listener. The interactor's callbacks
 * are forwarded to the view's remove-specific methods. On success, progress ends through
 * hideRemoveProgress, which also receives the altered occupants from the server.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredOccupants;
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger;

public final class RemoveOccupantsPresenter implements
        RemoveOccupantsContract.Presenter,
        RemoveOccupantsInteractor.OnOccuRemovedListener {

    private final RemoveOccupantsInteractor removeOccupantsInteractor;
    private final RemoveOccupantsContract.View removeOccupantsView;

    public RemoveOccupantsPresenter(RemoveOccupantsContract.View removeOccupantsView,
                                    RemoveOccupantsInteractor removeOccupantsInteractor) {
        this.removeOccupantsView = removeOccupantsView;
        this.removeOccupantsInteractor = removeOccupantsInteractor;
    }

    @Override
    public void removeOccupants(ArrayList<Passenger> occupants) {
        if (removeOccupantsView != null)
            removeOccupantsView.showProgress();
        // The outcome arrives later, asynchronously, through this presenter's listener methods.
        removeOccupantsInteractor.removeOccupants(occupants, this);
    }

    @Override
    public void onInvalidToken() {
        RemoveOccupantsContract.View view = removeOccupantsView;
        // Each callback checks the view for null, so the deletion still completes when no view was
        // supplied.
        if(view != null) {
            view.onInvalidToken();
        }
    }

    @Override
    public void onError(String errorMsg) {
        RemoveOccupantsContract.View view = removeOccupantsView;
        if(view != null) {
            view.showRemoveError(errorMsg);
        }
    }

    @Override
    public void onSuccess(AlteredOccupants occupants) {
        RemoveOccupantsContract.View view = removeOccupantsView;
        if(view != null) {
            // One call ends the progress shown by removeOccupants and delivers the server's result
            // to the view.
            view.hideRemoveProgress(occupants);
        }
    }

    @Override
    public void onResponse() {

    }
}
