package net.valrozo.valrozo.ui.more.contactSharingInbox;

import A0.Checks;

import H0.Loggable;
import H0.Logger;

import J0.Callback;
import J0.Response;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.SharedContactListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedContact;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SharedContactInteractor implements Loggable {

    private final Context mContext;

    public final Context getMContext() {
        return this.mContext;
    }

    public SharedContactInteractor(Context context) {
        Checks.checkParameter(context, "mContext");
        this.mContext = context;
    }

    @Override
    public String getLoggerTag() {
        return Loggable.Companion.tagOf(this);
    }

    public final void loadAuthUSAPList(final OnAuthUSAPListListener listener) {
        Checks.checkParameter(listener, "listener");

        ValroZoClient
                .INSTANCE
                .create(Preferences.Companion.getAPIToken(mContext))
                .getSharedContacts()
                .enqueue(new Callback<SharedContactListPOJO>() {
                    @Override
                    public void onResponse(Call<SharedContactListPOJO> call, Response<SharedContactListPOJO> response) {
                        listener.onResponse();
                        if (response == null) {
                            listener.onError("Invalid response from server");
                        } else {
                            handleResponse(response, listener);
                        }
                    }

                    @Override
                    public void onFailure(Call<SharedContactListPOJO> call, Throwable t) {
                        listener.onResponse();
                        handleFailure(t, listener);
                    }
                });
    }

    final void handleResponse(Response<SharedContactListPOJO> response, final OnAuthUSAPListListener listener) {
        SharedContactListPOJO body = response.body();
        Integer errorCode = null;
        if ((body != null ? body.getResponse() : null) != null) {
            ArrayList<SharedContact> unwrapResponse = body.getResponse();
            Preferences.Companion companion = Preferences.Companion;
            Context context = this.mContext;
            SystemStatus systemStatus = body.getSystemStatus();
            Checks.checkNotNull(systemStatus);
            companion.saveSystemStatus(context, systemStatus);
            listener.onSuccess(unwrapResponse);
        }
        if ((body != null ? body.getError() : null) != null) {
            ValroZoError unwrapError = body.getError();
            if (unwrapError != null) {
                Integer code = unwrapError.getCode();
                // 104: the API token is no longer valid
                if (code != null && code.intValue() == 104) {
                    listener.onInvalidToken();
                    return;
                }
            }
            if (unwrapError != null) {
                Integer code2 = unwrapError.getCode();
                // 401: no shared contacts available
                if (code2 != null && code2.intValue() == 401) {
                    listener.onNoDataFound();
                    return;
                }
            }
            ValroZoClient valroZoClient = ValroZoClient.INSTANCE;
            if (unwrapError != null) {
                errorCode = unwrapError.getCode();
            }
            Checks.checkNotNull(errorCode);
            listener.onError(valroZoClient.getAppropriateMessage(errorCode));
        }
    }

    final void handleFailure(Throwable t, OnAuthUSAPListListener listener) {
        AppConstants.Companion companion = AppConstants.Companion;
        Checks.checkNotNull(t);
        listener.onError(companion.getErrorString(t));
        Logger.log$default(this, t.getMessage(), null, 2, null);
    }

    public interface OnAuthUSAPListListener {

        void onError(String error);

        void onInvalidToken();

        void onNoDataFound();

        void onResponse();

        void onSuccess(ArrayList<SharedContact> sharedContacts);
    }
}
