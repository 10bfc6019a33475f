/*
 * Forwards an occupant-list update from the view to the interactor and relays the interactor's
 * callbacks back to the view. The presenter passes itself as the listener, so results reach the
 * view through onError, onSuccess or onInvalidToken. Every view call is skipped when no view was
 * supplied.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredOccupants;
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger;

public final class UpdateOccupantsPresenter implements UpdateOccupantsContract.Presenter, UpdateOccupantsInteractor.OnOccuUpdatedListener
{
    private final UpdateOccupantsContract.View updateOccupantsView;
    private final UpdateOccupantsInteractor updateOccupantsInteractor;

    public UpdateOccupantsPresenter(UpdateOccupantsContract.View updateOccupantsView, UpdateOccupantsInteractor updateOccupantsInteractor)
    {
        this.updateOccupantsView = updateOccupantsView;
        this.updateOccupantsInteractor = updateOccupantsInteractor;
    }

    @Override
    public void updateOccupants(ArrayList<Passenger> occupants)
    {
        if (updateOccupantsView != null) {
            updateOccupantsView.showProgress();
        }
        // Runs even with a null view, so the update still happens without progress feedback.
        updateOccupantsInteractor.updateOccupants(occupants, this);
    }

    @Override
    public void onError(String error)
    {
        if (updateOccupantsView != null) {
            updateOccupantsView.showUpdateError(error);
        }
    }

    @Override
    public void onSuccess(AlteredOccupants response)
    {
        if (updateOccupantsView != null) {
            // One call both ends the progress state and hands the response to the view.
            updateOccupantsView.hideUpdateProgress(response);
        }
    }

    @Override
    public void onInvalidToken()
    {
        if (updateOccupantsView != null) {
            updateOccupantsView.onInvalidToken();
        }
    }

    /**
     * Left empty, so this callback changes nothing on the view.
     */
    @Override
    public void onResponse()
    {
    }
}
