package net.valrozo.valrozo.ui.personList;

import A0.c_2;

import H0.k_2;
import H0.p_2;

import J0.q_2;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ShareDeleteCommonPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedDeletedID;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class PersonDeleteInteractor implements k_2 {

    private final Context mContext;

    public PersonDeleteInteractor(final Context pContext) {
        super();
        this.mContext = pContext;
    }

    public interface OnPersonDeleteListener {
        void onSuccess(String id);

        void onError(String error);

        void onInvalidToken();

        void onResponse();
    }


    final void handleResponse(q_2 networkResponse, final OnPersonDeleteListener listener) {
        ShareDeleteCommonPOJO response = (ShareDeleteCommonPOJO) networkResponse.a();
        if ((response != null ? response.getResponse() : null) != null) {
            SharedDeletedID deletedID = response.getResponse();
            Preferences.Companion companion = Preferences.Companion;
            Context mContext = this.mContext;
            SystemStatus systemStatus = response.getSystemStatus();
            c_2.c(systemStatus);
            companion.saveSystemStatus(mContext, systemStatus);
            listener.onSuccess((deletedID != null) ? deletedID.getId() : null);
        }

        if (((response != null ? response.getError() : null) != null)) {
            ValroZoError error = response.getError();
            // Error code 104 means the API token is no longer valid
            if ((error != null ? error.getCode() : null) != null && (error.getCode() == 104)) {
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

    final void handleFailure(Throwable t, final OnPersonDeleteListener listener) {
        c_2.c(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        p_2.c(this, t.getMessage(), null, 2, null);
    }

    public void deletePerson(final Contact person, final OnPersonDeleteListener listener) {
        ValroZoInterface service = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(this.mContext));
        String id = (person != null) ? person.getId() : null;
        c_2.c(id);

        Call call = service.deletePerson(id);
        c_2.f(listener, "listener");
        call.enqueue(new J0.c_2() {
            public void onResponse(Call<ShareDeleteCommonPOJO> call,final q_2  networkResponse) {
                listener.onResponse();
                if (networkResponse == null) {
                    String errorStr = "Invalid response from server";
                    listener.onError(errorStr);
                }
                else {
                    PersonDeleteInteractor.this.handleResponse(networkResponse, listener);
                }

            }

            public void onFailure(Call<ShareDeleteCommonPOJO> call, Throwable t) {
                listener.onResponse();
                PersonDeleteInteractor.this.handleFailure(t, listener);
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
