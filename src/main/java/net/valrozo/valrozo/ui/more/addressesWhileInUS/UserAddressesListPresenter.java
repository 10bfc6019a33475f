/*
 * Connects the address-list view to the interactor, acting as the interactor's listener.
 * loadAddresses shows progress and starts the request; the callbacks hide progress and forward the
 * list, an error text or the invalid-token event to the view. The view reference may be null, and
 * each method then leaves the display alone.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;

public final class UserAddressesListPresenter implements UserAddressesListContract.Presenter, UserAddressesListInteractor.OnUserAddressesListener {
    private final UserAddressesListContract.View userAddressesView;
    private final UserAddressesListInteractor userAddressesListInteractor;

    /**
     * Progress is shown before the request is enqueued; onResponse hides it when the request
     * completes.
     */
    public void loadAddresses() {
        UserAddressesListContract.View view = this.userAddressesView;
        if (view != null) {
            view.showProgress();
        }

        this.userAddressesListInteractor.loadUserAddresses(this);
    }

    public void onError(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        UserAddressesListContract.View view = this.userAddressesView;
        if (view != null) {
            view.showError(error);
        }

    }

    public void onInvalidToken() {
        UserAddressesListContract.View view = this.userAddressesView;
        if (view != null) {
            view.onInvalidToken();
        }

    }

    public void onResponse() {
        UserAddressesListContract.View view = this.userAddressesView;
        if (view != null) {
            view.hideProgress();
        }

    }

    /**
     * The list is passed on as the same instance received from the interactor.
     */
    public void onSuccess(ArrayList<UserAddress> mList) {
        UserAddressesListContract.View view = this.userAddressesView;
        if (view != null) {
            view.showUserAddresses(mList);
        }

    }

    /**
     * Only the interactor is null-checked; a null view is accepted and handled by every callback.
     */
    public UserAddressesListPresenter(UserAddressesListContract.View userAddressesView, UserAddressesListInteractor userAddressesListInteractor) {
        Intrinsics.checkNotNullParameter(userAddressesListInteractor, "userAddressesListInteractor");
        this.userAddressesView = userAddressesView;
        this.userAddressesListInteractor = userAddressesListInteractor;
    }
}
