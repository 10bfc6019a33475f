/*
 * Loads one manifest's details through the interactor and routes each outcome to the view. A
 * request stores its three flags in fields, shows progress, and starts the interactor call with
 * the presenter as listener. When the interactor answers, onResponse hides progress and onSuccess
 * sends the manifest to the view along with the stored flags, not values carried by the reply. The
 * public setters change those same fields, so anything set between a request and its reply is what
 * the view receives.
 */
package net.valrozo.valrozo.ui.manifestList;

import org.jetbrains.annotations.NotNull;

import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;

public final class ManifestDetailsPresenter implements ManifestDetailsContract.Presenter,
        ManifestDetailsInteractor.OnManifestDetailsListener {

    private final ManifestDetailsContract.View manifestDetailsView;
    private final ManifestDetailsInteractor manifestDetailsInteractor;
    /**
     * These flags are shared across requests, so a second getDetails made before the first reply
     * arrives overwrites them, and the first reply is then delivered with the second call's flags.
     */
    private boolean goTOPreviewNext = false;
    private boolean isCloningManifest = false;
    private boolean isCreatingReturnLeg = false;

    public ManifestDetailsPresenter(ManifestDetailsContract.View manifestDetailsView,
                                    @NotNull ManifestDetailsInteractor manifestDetailsInteractor) {
        this.manifestDetailsView = manifestDetailsView;
        this.manifestDetailsInteractor = manifestDetailsInteractor;
    }

    @Override
    public void getDetails(@NotNull String id, int position) {

    }

    @Override
    public void getDetails(@NotNull String id, int position, @NotNull String includeOccupants, @NotNull String onlyOccupants,
                           @NotNull String expandedAircraft, @NotNull String includeOccupantsDocuments,
                           boolean goTOPreviewNext, boolean isCloningManifest, boolean isCreatingReturnLeg) {
        // The flags are saved before the request starts because onSuccess only receives the
        // manifest and position and must read the flags back from here.
        this.goTOPreviewNext = goTOPreviewNext;
        this.isCloningManifest = isCloningManifest;
        this.isCreatingReturnLeg = isCreatingReturnLeg;

        if (manifestDetailsView != null) {
            // Progress is shown before the interactor call, so the view is already in its loading
            // state whenever a callback arrives.
            manifestDetailsView.showDetailsProgress(goTOPreviewNext, isCloningManifest, isCreatingReturnLeg);
        }
        this.manifestDetailsInteractor.getManifestDetails(id, position, this,
                includeOccupants, onlyOccupants, expandedAircraft, includeOccupantsDocuments);
    }

    @Override
    public void onResponse() {
        if (manifestDetailsView != null) {
            // Hiding progress is kept apart from the success and error paths.
            manifestDetailsView.hideDetailsProgress();
        }
    }

    @Override
    public void onError(@NotNull String error) {
        if (manifestDetailsView != null) {
            manifestDetailsView.showDetailsError(error);
        }
    }

    @Override
    public void onInvalidToken() {
        if (manifestDetailsView != null) {
            manifestDetailsView.onInvalidToken();
        }
    }

    @Override
    public void onSuccess(Manifest manifest, int position) {
        if (manifestDetailsView != null) {
            // For example, a request with isCloningManifest true and the other two flags false
            // delivers the manifest with false, true, false unless a setter or a later request has
            // changed the fields first.
            manifestDetailsView.sendToDetails(manifest, position,
                    goTOPreviewNext, isCloningManifest, isCreatingReturnLeg);
        }
    }

    public final boolean isCloningManifest() {
        return isCloningManifest;
    }

    /**
     * Changes the value that the next onSuccess passes to the view, even for a request that is
     * already running.
     */
    public final void setCloningManifest(boolean currentCloningManifest) {
        isCloningManifest = currentCloningManifest;
    }

    public final boolean isCreatingReturnLeg() {
        return isCreatingReturnLeg;
    }

    public final void setCreatingReturnLeg(boolean currentCreatingReturnLeg) {
        isCreatingReturnLeg = currentCreatingReturnLeg;
    }

    public final boolean getGoTOPreviewNext() {
        return goTOPreviewNext;
    }

    public final void setGoTOPreviewNext(boolean currentGoTOPreviewNext) {
        goTOPreviewNext = currentGoTOPreviewNext;
    }
}
