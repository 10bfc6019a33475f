/*
 * Relays a manifest submission between view and interactor. submitManifest shows progress and
 * passes the id to the interactor with this presenter as listener, and the interactor's callbacks
 * are forwarded to the matching view methods. When the view is null, each view call is skipped.
 */
package net.valrozo.valrozo.ui.manifestList.manifest;

import kotlin.jvm.internal.Intrinsics;

import net.valrozo.valrozo.data.remote.response.pojo.model.SubmissionResponse;

public final class SubmitManifestPresenter implements SubmitManifestContract.Presenter, SubmitManifestInteractor.OnManifestSubmittedListener {
    private final SubmitManifestInteractor submitManifestInteractor;
    /**
     * Nullable and not final, so every use copies it to a local and null-checks it first.
     */
    private SubmitManifestContract.View submitManifestView;

    public SubmitManifestPresenter(SubmitManifestContract.View view, SubmitManifestInteractor interactor) {
        // Only the interactor is checked, and a null view is accepted. The name passed to the
        // check is what the thrown exception reports.
        Intrinsics.checkNotNullParameter(interactor, "submitManifestInteractor");
        this.submitManifestView = view;
        this.submitManifestInteractor = interactor;
    }

    @Override
    public void onError(String errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "error");
        //Let the view know that manifest submission is failed
        SubmitManifestContract.View view = submitManifestView;
        if (view != null) {
            view.showSubmissionError(errorMessage);
        }
    }

    @Override
    public void onErrorSubscriptionExpired() {
        SubmitManifestContract.View view = submitManifestView;
        if (view != null) {
            view.showSubmissionErrorSubscriptionExpired();
        }
    }

    @Override
    public void onInvalidToken() {
        SubmitManifestContract.View view = submitManifestView;
        if (view != null) {
            view.onInvalidToken();
        }
    }

    @Override
    public void onResponse() {
        // This is the only place progress is hidden, so the indicator shown by submitManifest
        // stays up unless the interactor also calls onResponse.
        SubmitManifestContract.View view = submitManifestView;
        if (view != null) {
            view.hideSubmitProgress();
        }
    }

    @Override
    public void onSuccess(SubmissionResponse submissionResponse) {
        Intrinsics.checkNotNullParameter(submissionResponse, "submissionResponse");

        //Let the view know that manifest submission is successful
        SubmitManifestContract.View view = submitManifestView;
        if (view != null) {
            view.onManifestSubmitted(submissionResponse);
        }
    }

    @Override
    public void submitManifest(String manifestId) {
        Intrinsics.checkNotNullParameter(manifestId, "manifestId");

        SubmitManifestContract.View view = submitManifestView;
        if (view != null) {
            view.showSubmitProgress();
        }
        // Runs even when the view is null, so the submission proceeds with no progress shown.
        submitManifestInteractor.submitManifest(manifestId, this);
    }
}
