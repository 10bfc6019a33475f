package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import A0.c_2;

import H0.k_2;
import H0.p_2;

import J0.q_2;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.UserAddressesPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

public final class UserAddressesListInteractor implements k_2 {
    private final Context mContext;

    final void handleResponse(q_2 apiResponse, UserAddressesListInteractor.OnUserAddressesListener listener) {
        UserAddressesPOJO responseBody = (UserAddressesPOJO)apiResponse.a();
        ArrayList<UserAddress> responseList = responseBody != null ? responseBody.getResponse() : null;
        if (responseList != null) {
            ArrayList<UserAddress> response = responseList;
            Preferences.Companion preferences = Preferences.Companion;
            Context context = this.mContext;
            SystemStatus systemStatus = responseBody.getSystemStatus();
            c_2.c(systemStatus);
            preferences.saveSystemStatus(context, systemStatus);
            listener.onSuccess(response);
        }

        ValroZoError error = responseBody != null ? responseBody.getError() : null;
        if (error != null) {
            Integer code = error.getCode();
            // 104: the API token is no longer valid
            if (code != null && code == 104) {
                listener.onInvalidToken();
                return;
            }

            ValroZoClient client = ValroZoClient.INSTANCE;
            Integer errorCode = error.getCode();
            c_2.c(errorCode);
            listener.onError(client.getAppropriateMessage(errorCode));
        }
    }

    final void handleFailure(Throwable e, UserAddressesListInteractor.OnUserAddressesListener listener) {
        AppConstants.Companion appConstants = AppConstants.Companion;
        c_2.c(e);
        listener.onError(appConstants.getErrorString(e));
        p_2.c(this, e.getMessage(), null, 2, null);
    }

    @Override
    public String getLoggerTag() {
        return k_2.a_2.a(this);
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void loadAuthUSAPList(UserAddressesListInteractor.OnUserAddressesListener listener) {
        c_2.f(listener, "listener");
        ValroZoClient client = ValroZoClient.INSTANCE;
        String apiToken = Preferences.Companion.getAPIToken(this.mContext);
        client.create(apiToken).getUserAddresses().enqueue(new LoadAddressesCallback(listener, this));
    }

    public UserAddressesListInteractor(Context mContext) {
        c_2.f(mContext, "mContext");
        this.mContext = mContext;
    }

    public interface OnUserAddressesListener {
        void onSuccess(ArrayList<UserAddress> mList);

        void onError(String error);

        void onInvalidToken();

        void onResponse();
    }
}
