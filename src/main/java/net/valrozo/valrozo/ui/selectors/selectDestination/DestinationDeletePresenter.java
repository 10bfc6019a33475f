/*
 * Connects the destination-delete view to DestinationDeleteInteractor. deleteDestination passes
 * the id to the interactor with this presenter as the listener, and each outcome callback forwards
 * to the view. Success removes the returned id from the view's list. Errors and invalid tokens go
 * to their own view methods, and onResponse does nothing.
 */
package net.valrozo.valrozo.ui.selectors.selectDestination;

public final class DestinationDeletePresenter implements DestinationDeleteContract.Presenter, DestinationDeleteInteractor.OnDestinationDeleteListener {

    /**
     * Every forwarding callback null-checks this field, so results arriving while it is null are
     * dropped.
     */
    private DestinationDeleteContract.View deleteDestinationView;
    private final DestinationDeleteInteractor destinationDeleteInteractor;

    public DestinationDeletePresenter(DestinationDeleteContract.View deleteDestinationView, DestinationDeleteInteractor destinationDeleteInteractor) {
        this.deleteDestinationView = deleteDestinationView;
        this.destinationDeleteInteractor = destinationDeleteInteractor;
    }

    @Override
    public void deleteDestination(String destinationId) {
        destinationDeleteInteractor.deleteDestination(destinationId, this);
    }

    @Override
    public void onError(String error) {
        if (deleteDestinationView != null) {
            deleteDestinationView.showError(error);
        }
    }

    @Override
    public void onInvalidToken() {
        if (deleteDestinationView != null) {
            deleteDestinationView.onInvalidToken();
        }
    }

    @Override
    public void onResponse() {
        // no response handling required
    }

    @Override
    public void onSuccess(String destinationId) {
        if (deleteDestinationView != null) {
            // Removes the id the server returned, which may differ from the id that was requested.
            deleteDestinationView.removeFromList(destinationId);
        }
    }
}
