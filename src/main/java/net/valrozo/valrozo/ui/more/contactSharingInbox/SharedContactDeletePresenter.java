package net.valrozo.valrozo.ui.more.contactSharingInbox;

import kotlin.jvm.internal.Intrinsics;

public final class SharedContactDeletePresenter implements SharedContactDeleteContract.Presenter,
        SharedContactDeleteInteractor.OnSharedContactDeleteListener {

    private final SharedContactDeleteInteractor sharedContactDeleteInteractor;

    private SharedContactDeleteContract.View deleteSharedContactView;

    public SharedContactDeletePresenter(SharedContactDeleteContract.View sharedContactFragment, SharedContactDeleteInteractor sharedContactDeleteInteractor) {
        Intrinsics.checkNotNullParameter(sharedContactDeleteInteractor, "sharedContactDeleteInteractor");
        this.deleteSharedContactView = sharedContactFragment;
        this.sharedContactDeleteInteractor = sharedContactDeleteInteractor;
    }

    @Override
    public void deleteSharedContact(String id) {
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

    @Override
    public void onSuccess(String thuId) {
        SharedContactDeleteContract.View view = deleteSharedContactView;
        if (view != null) {
            view.removeFromList(thuId);
        }
    }
}
