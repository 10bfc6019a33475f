/*
 * Shares a contact with another user. sharePerson shows progress on the view and hands the request
 * to the interactor, passing this presenter as the listener, and the interactor's callbacks are
 * relayed to the view. The view may be null, so each callback checks it and does nothing when it
 * is missing, while the interactor is required. Only onResponse hides the progress that
 * sharePerson shows.
 */
package net.valrozo.valrozo.ui.personList.person;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SharePersonPresenter implements SharePersonContract.Presenter,
        SharePersonInteractor.OnPersonSharedListener {

    private final SharePersonInteractor sharePersonInteractor;

    private SharePersonContract.View sharePersonView;

    public SharePersonPresenter(@Nullable SharePersonContract.View sharePersonView,
                                @NotNull SharePersonInteractor sharePersonInteractor) {
        // Throws at once, naming the parameter, when the interactor is null, so later calls need
        // not check it.
        Intrinsics.checkNotNullParameter(sharePersonInteractor, "sharePersonInteractor");

        this.sharePersonView = sharePersonView;
        this.sharePersonInteractor = sharePersonInteractor;
    }

    /**
     * @param toUsername e-mail (username) of the ValroZo user who receives the contact
     * @param contactId  id of the contact to share
     */
    @Override
    public void sharePerson(String toUsername, String contactId) {
        // Read into a local so the null check and the call use the same reference.
        SharePersonContract.View view = this.sharePersonView;
        if (view != null) {
            view.showSharingProgress();
        }

        // Runs even with no view attached, and the outcome comes back through the listener
        // callbacks below.
        this.sharePersonInteractor.sharePerson(toUsername, contactId, this);
    }

    @Override
    public void onError(@NotNull String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        SharePersonContract.View view = this.sharePersonView;
        if (view != null) {
            view.showError(error);
        }
    }

    @Override
    public void onInvalidToken() {
        SharePersonContract.View view = this.sharePersonView;
        if (view != null) {
            view.onInvalidToken();
        }
    }

    @Override
    public void onResponse() {
        SharePersonContract.View view = this.sharePersonView;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onSuccess(String id) {
        SharePersonContract.View view = this.sharePersonView;
        if (view != null) {
            view.onContactShared(id);
        }
    }
}
