package net.valrozo.valrozo.ui.manifestList.manifest;

import A0.c_2;

import net.valrozo.valrozo.data.remote.response.pojo.model.SubmissionResponse;

public final class SubmitManifestPresenter implements SubmitManifestContract.Presenter, SubmitManifestInteractor.OnManifestSubmittedListener {
    private final SubmitManifestInteractor submitManifestInteractor;
    private SubmitManifestContract.View submitManifestView;

    public SubmitManifestPresenter(SubmitManifestContract.View view, SubmitManifestInteractor interactor) {
        c_2.f(interactor, "submitManifestInteractor");
        this.submitManifestView = view;
        this.submitManifestInteractor = interactor;
    }

    @Override
    public void onError(String errorMessage) {
        c_2.f(errorMessage, "error");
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
        SubmitManifestContract.View view = submitManifestView;
        if (view != null) {
            view.hideSubmitProgress();
        }
    }

    @Override
    public void onSuccess(SubmissionResponse submissionResponse) {
        c_2.f(submissionResponse, "submissionResponse");

        //Let the view know that manifest submission is successful
        SubmitManifestContract.View view = submitManifestView;
        if (view != null) {
            view.onManifestSubmitted(submissionResponse);
        }
    }

    @Override
    public void submitManifest(String manifestId) {
        c_2.f(manifestId, "manifestId");

        SubmitManifestContract.View view = submitManifestView;
        if (view != null) {
            view.showSubmitProgress();
        }
        submitManifestInteractor.submitManifest(manifestId, this);
    }
}
