/*
 * Connects the shared-contacts view with SharedContactInteractor. getSharedContacts shows progress
 * and starts the load, with this presenter as the listener. onResponse hides that progress before
 * any result arrives. The result callbacks then show the list, an error message or an
 * invalid-token state. The view reference is final but may be null, so every view call is guarded,
 * and a null view drops the update.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.SharedContact;

public final class SharedContactPresenter implements SharedContactContract.Presenter,
        SharedContactInteractor.OnSharedContactsListener {

    private final SharedContactInteractor sharedContactInteractor;
    private final SharedContactContract.View sharedContactsView;

    public SharedContactPresenter(SharedContactContract.View sharedContactsView, SharedContactInteractor sharedContactInteractor) {
        Intrinsics.checkNotNullParameter(sharedContactInteractor, "sharedContactInteractor");
        this.sharedContactsView = sharedContactsView;
        this.sharedContactInteractor = sharedContactInteractor;
    }

    @Override
    public void getSharedContacts() {
        // The final field is copied into a local before the null check, the same pattern used in
        // every callback here.
        SharedContactContract.View view = sharedContactsView;
        if (view != null) {
            view.showProgress();
        }

        // Each call starts a new request; nothing stops overlapping loads, and each one runs its
        // own callbacks.
        sharedContactInteractor.loadSharedContacts(this);
    }


    @Override
    public void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");

        SharedContactContract.View view = sharedContactsView;
        if (view != null) {
            view.showError(error);
        }
    }

    @Override
    public void onInvalidToken() {
        SharedContactContract.View view = sharedContactsView;
        if (view != null) {
            view.onInvalidToken();
        }
    }

    /**
     * An empty inbox leaves the view as it is; the progress indicator has already been hidden by
     * onResponse.
     */
    @Override
    public void onNoDataFound() {

    }

    @Override
    public void onResponse() {
        SharedContactContract.View view = sharedContactsView;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onSuccess(ArrayList<SharedContact> sharedContacts) {
        SharedContactContract.View view = sharedContactsView;
        if (view != null) {
            view.showSharedContacts(sharedContacts);
        }
    }
}
