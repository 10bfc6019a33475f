/*
 * Connects a shared-contact list view with SharedContactDeleteInteractor. deleteSharedContact
 * forwards the id to the interactor, with this presenter as the listener. The callbacks pass
 * errors, an invalid token and the deleted id on to the view, which removes that entry from its
 * list. No progress is shown for a delete, so onResponse has nothing to do. The view may be null,
 * and every view call is guarded against that.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox;

import kotlin.jvm.internal.Intrinsics;

public final class SharedContactDeletePresenter implements SharedContactDeleteContract.Presenter,
        SharedContactDeleteInteractor.OnSharedContactDeleteListener {

    private final SharedContactDeleteInteractor sharedContactDeleteInteractor;

    private SharedContactDeleteContract.View deleteSharedContactView;

    public SharedContactDeletePresenter(SharedContactDeleteContract.View deleteSharedContactView, SharedContactDeleteInteractor sharedContactDeleteInteractor) {
        Intrinsics.checkNotNullParameter(sharedContactDeleteInteractor, "sharedContactDeleteInteractor");
        this.deleteSharedContactView = deleteSharedContactView;
        this.sharedContactDeleteInteractor = sharedContactDeleteInteractor;
    }

    @Override
    public void deleteSharedContact(String id) {
        // Only the interactor's callbacks update the view, so nothing on screen changes until the
        // server answers.
        sharedContactDeleteInteractor.deleteSharedContact(id, this);
    }

    @Override
    public void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");

        SharedContactDeleteContract.View view = deleteSharedContactView;
        if (view != null) {
            view.showError(error);
        }
    }

    @Override
    public void onInvalidToken() {
        SharedContactDeleteContract.View view = deleteSharedContactView;
        if (view != null) {
            view.onInvalidToken();
        }
    }

    @Override
    public void onResponse() {

    }

    /**
     * The id here is the one the server returned, not the one passed to deleteSharedContact, and
     * it may be null.
     */
    @Override
    public void onSuccess(String id) {
        SharedContactDeleteContract.View view = deleteSharedContactView;
        if (view != null) {
            view.removeFromList(id);
        }
    }
}
