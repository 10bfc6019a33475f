/*
 * Connects an import-contact view with ImportContactInteractor. importContact shows progress and
 * hands the id to the interactor, with this presenter as its listener. The listener callbacks then
 * pass each outcome on to the view: progress is hidden, an error message is shown, the token is
 * flagged invalid or the imported id is delivered. The view may be null, so every view call is
 * guarded, and a null view simply drops the update.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox;

import kotlin.jvm.internal.Intrinsics;

public final class ImportContactPresenter implements ImportContactContract.Presenter, ImportContactInteractor.OnContactImportedListener {

    private final ImportContactInteractor importContactInteractor;

    private ImportContactContract.View importContactView;

    public ImportContactPresenter(ImportContactContract.View importContactView, ImportContactInteractor importContactInteractor) {
        Intrinsics.checkNotNullParameter(importContactInteractor, "importContactInteractor");
        this.importContactView = importContactView;
        this.importContactInteractor = importContactInteractor;
    }

    @Override
    public void importContact(String id) {
        // The field is copied into a local so the null check and the call use the same reference.
        ImportContactContract.View view = importContactView;
        if (view != null) {
            view.showProgress();
        }

        // Passing this makes the presenter the receiver of the interactor's onResponse, onSuccess,
        // onError and onInvalidToken callbacks for this id.
        importContactInteractor.importContact(id, this);
    }


    @Override
    public void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");

        ImportContactContract.View view = importContactView;
        if (view != null) {
            view.showError(error);
        }
    }

    @Override
    public void onInvalidToken() {
        ImportContactContract.View view = importContactView;
        if (view != null) {
            view.onInvalidToken();
        }
    }

    /**
     * Hides the progress that importContact showed.
     */
    @Override
    public void onResponse() {
        ImportContactContract.View view = importContactView;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onSuccess(String id) {

        ImportContactContract.View view = importContactView;
        if (view != null) {
            view.onContactImported(id);
        }
    }

    /**
     * No setup is needed before importContact, so this is empty.
     */
    @Override
    public void start() {
    }
}
