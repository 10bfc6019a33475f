/*
 * Declares both sides of manifest submission: a view that shows progress, the result or one of
 * three failure kinds, and a presenter that starts it.
 */
package net.valrozo.valrozo.ui.manifestList.manifest;

import net.valrozo.valrozo.data.remote.response.pojo.model.SubmissionResponse;
import net.valrozo.valrozo.ui.base.SubmitPresenter;
import net.valrozo.valrozo.ui.base.SubmitView;

public interface SubmitManifestContract {

    interface View extends SubmitView<Presenter> {
        void showSubmitProgress();
        void hideSubmitProgress();
        void onManifestSubmitted(SubmissionResponse submissionResponse);
        void showSubmissionError(String error);
        void showSubmissionErrorSubscriptionExpired();
        void onInvalidToken();
    }

    /**
     * Adds no members; its methods come from SubmitPresenter.
     */
    interface Presenter extends SubmitPresenter {}
}
