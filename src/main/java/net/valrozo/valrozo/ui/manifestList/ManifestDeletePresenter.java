/*
 * Carries a manifest delete request from the view to the interactor and turns the interactor's
 * callbacks back into view calls. The presenter passes itself as the listener, so every outcome of
 * the request comes back through onError, onInvalidToken, onSuccess or onResponse.
 */
package net.valrozo.valrozo.ui.manifestList;

import org.jetbrains.annotations.NotNull;

import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;

public final class ManifestDeletePresenter implements ManifestDeleteContract.Presenter,
        ManifestDeleteInteractor.OnManifestDeleteListener {

    private ManifestDeleteContract.View deleteManifestView;
    private final ManifestDeleteInteractor manifestDeleteInteractor;

    public ManifestDeletePresenter(ManifestDeleteContract.View deleteManifestView,
                                   @NotNull ManifestDeleteInteractor manifestDeleteInteractor) {
        this.deleteManifestView = deleteManifestView;
        this.manifestDeleteInteractor = manifestDeleteInteractor;
    }

    @Override
    public void deleteManifest(Manifest manifest) {
        // The presenter is handed over as the callback, so this call starts the request and the
        // result arrives later through the listener methods below.
        this.manifestDeleteInteractor.deleteManifest(manifest, this);
    }

    @Override
    public void onResponse() {
    }

    @Override
    public void onError(@NotNull String error) {
        // The view field is not final and the constructor accepts it unchecked, so each callback
        // guards against a null view and then drops the result.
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
    public void onSuccess(String id) {
        if (deleteManifestView != null) {
            // The id comes from the interactor's success callback, so the view removes whichever
            // entry that callback names.
            deleteManifestView.removeFromList(id);
        }
    }
}
