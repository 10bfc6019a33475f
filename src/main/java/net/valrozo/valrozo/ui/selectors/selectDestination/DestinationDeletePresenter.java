package net.valrozo.valrozo.ui.selectors.selectDestination;

public final class DestinationDeletePresenter implements DestinationDeleteContract.Presenter, DestinationDeleteInteractor.OnDestinationDeleteListener {

    private DestinationDeleteContract.View deleteManifestView;
    private final DestinationDeleteInteractor destinationDeleteInteractor;

    public DestinationDeletePresenter(DestinationDeleteContract.View deleteManifestView, DestinationDeleteInteractor destinationDeleteInteractor) {
        this.deleteManifestView = deleteManifestView;
        this.destinationDeleteInteractor = destinationDeleteInteractor;
    }

    @Override
    public void deleteDestination(String manifestId) {
        destinationDeleteInteractor.deleteDestination(manifestId, this);
    }

    @Override
    public void onError(String error) {
        if (deleteManifestView != null) {
            deleteManifestView.showError(error);
        }
    }

    @Override
    public void onInvalidToken() {
        if (deleteManifestView != null) {
            deleteManifestView.onInvalidToken();
        }
    }

    @Override
    public void onResponse() {
        // no response handling required
    }

    @Override
    public void onSuccess(String manifestId) {
        if (deleteManifestView != null) {
            deleteManifestView.removeFromList(manifestId);
        }
    }
}
