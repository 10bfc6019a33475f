/*
 * Retrofit callback for the address-list request that reports completion to the listener first,
 * then routes the outcome: failures and non-null bodies go to the interactor, a null body becomes
 * a fixed error message.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import retrofit2.Callback;
import retrofit2.Response;

import retrofit2.Call;

public final class LoadAddressesCallback implements Callback {
    final UserAddressesListInteractor.OnUserAddressesListener listener;

    LoadAddressesCallback(UserAddressesListInteractor.OnUserAddressesListener listener,
                                 UserAddressesListInteractor interactor) {
        this.listener = listener;
        this.interactor = interactor;
    }

    final UserAddressesListInteractor interactor;

    public void onFailure(Call call, Throwable t) {
        // onResponse comes before any result in both paths, so progress is hidden before data or
        // an error is shown.
        this.listener.onResponse();
        this.interactor.handleFailure(((Throwable)t), this.listener);
    }

    public void onResponse(Call call, Response response) {
        this.listener.onResponse();
        if (response.body() == null) {
            this.listener.onError("Invalid response from server");
        } else {
            this.interactor.handleResponse(((Response)response), this.listener);
        }
    }
}
