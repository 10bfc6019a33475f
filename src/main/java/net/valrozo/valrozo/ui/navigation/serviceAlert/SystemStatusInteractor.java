package net.valrozo.valrozo.ui.navigation.serviceAlert;

import A0.c_2;

import H0.k_2;
import H0.p_2;

import J0.q_2;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.SystemStatusPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SystemStatusInteractor implements k_2 {

    private final Context mContext;

    public SystemStatusInteractor(final Context pContext) {
        super();
        this.mContext = pContext;
    }

    public interface OnSystemStatus {
        void onSuccess();

        void onError(String error);

        void onInvalidToken();

        void onResponse();
    }

    final void handleResponse(q_2 networkResponse, final OnSystemStatus listener) {
        SystemStatusPOJO response = (SystemStatusPOJO) networkResponse.a();
        if ((response != null ? response.getSystemStatus() : null) != null) {
            SystemStatus systemStatus = response.getSystemStatus();
            c_2.c(systemStatus);
            Preferences.Companion.saveSystemStatus(this.mContext, systemStatus);
            listener.onSuccess();
        }

        if (((response != null ? response.getError() : null) != null)) {
            ValroZoError error = response.getError();
            // Error code 104 means the API token is no longer valid
            if (((error != null ? error.getCode() : null) != null) && (error.getCode() == 104)) {
                listener.onInvalidToken();
            }
            else {
                ValroZoClient valroZoClient = ValroZoClient.INSTANCE;
                Integer cd = (error != null) ? error.getCode() : null;
                c_2.c(cd);
                String mError = valroZoClient.getAppropriateMessage(cd);
                listener.onError(mError);
            }
        }
    }

    final void handleFailure(Throwable t, final OnSystemStatus listener) {
        c_2.c(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        p_2.c(this, t.getMessage(), null, 2, null);
    }

    public void getSystemStatus(final OnSystemStatus listener) {
        ValroZoInterface service = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(this.mContext));
        Call call = service.getSystemStatus();

        c_2.f(listener, "listener");
        call.enqueue(new J0.c_2() {

            @Override
            public void onResponse(final Call<SystemStatusPOJO> call,final q_2  networkResponse) {
                listener.onResponse();
                if (networkResponse == null) {
                    String resErr = "Invalid response from server";
                    listener.onError(resErr);
                }
                else {
                    SystemStatusInteractor.this.handleResponse(networkResponse, listener);
                }
            }

            public void onFailure(Call<SystemStatusPOJO> call, Throwable t) {
                listener.onResponse();
                SystemStatusInteractor.this.handleFailure(t, listener);
            }
        });
    }

    public String getLoggerTag() {
        return k_2.a_2.a(this);
    }

    public final Context getMContext() {
        return this.mContext;
    }

}
