package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import J0.c_2;
import J0.q_2;

import retrofit2.Call;

public final class LoadAddressesCallback implements c_2 {
    final UserAddressesListInteractor.OnUserAddressesListener listener;

    LoadAddressesCallback(UserAddressesListInteractor.OnUserAddressesListener listener,
                                 UserAddressesListInteractor interactor) {
        this.listener = listener;
        this.interactor = interactor;
    }

    final UserAddressesListInteractor interactor;

    public void onFailure(Call call, Throwable t) {
        this.listener.onResponse();
        this.interactor.handleFailure(((Throwable)t), this.listener);
    }

    public void onResponse(Call call, q_2 response) {
        this.listener.onResponse();
        if (response == null) {
            this.listener.onError("Invalid response from server");
        } else {
            this.interactor.handleResponse(((q_2)response), this.listener);
        }
    }
}
