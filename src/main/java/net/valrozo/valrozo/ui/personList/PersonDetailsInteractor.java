package net.valrozo.valrozo.ui.personList;

import A0.c_2;

import H0.k_2;
import H0.p_2;

import J0.q_2;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ContactPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class PersonDetailsInteractor implements k_2 {

    private final Context mContext;

    public PersonDetailsInteractor(final Context pContext) {
        super();
        this.mContext = pContext;
    }

    public interface OnContactDetailsListener {
        void onSuccess(Contact contact, int id);

        void onError(String error);

        void onInvalidToken();

        void onResponse();
    }



    final void handleResponse(int id, q_2 networkResponse, final OnContactDetailsListener listener) {
        ContactPOJO response = (ContactPOJO) networkResponse.a();
        if ((response != null ? response.getResponse() : null) != null) {
            Contact data = response.getResponse();
            Preferences.Companion companion = Preferences.Companion;
            Context mContext = this.mContext;
            SystemStatus systemStatus = response.getSystemStatus();
            c_2.c(systemStatus);
            companion.saveSystemStatus(mContext, systemStatus);
            listener.onSuccess(data, id);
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

    final void handleFailure(Throwable t, final OnContactDetailsListener listener) {
        c_2.c(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        p_2.c(this, t.getMessage(), null, 2, null);
    }

    public void getContactDetails(String contactID, final int position, final OnContactDetailsListener listener) {
        ValroZoInterface service = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(this.mContext));

        c_2.f(contactID, "contactID");
        c_2.f(listener, "listener");

        Call call = service.getSingleContact(contactID);
        call.enqueue(new J0.c_2() {
            public void onResponse(Call<ContactPOJO> call,final q_2  networkResponse) {
                listener.onResponse();
                if (networkResponse == null) {
                    String errorStr = "Invalid response from server";
                    listener.onError(errorStr);
                }
                else {
                    PersonDetailsInteractor.this.handleResponse(position, networkResponse, listener);
                }

            }

            public void onFailure(Call<ContactPOJO> call, Throwable t) {
                listener.onResponse();
                PersonDetailsInteractor.this.handleFailure(t, listener);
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
