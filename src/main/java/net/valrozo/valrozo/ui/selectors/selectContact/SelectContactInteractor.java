package net.valrozo.valrozo.ui.selectors.selectContact;

import H0.k_2;
import H0.p_2;

import J0.c_2;
import J0.q_2;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.ContactListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SelectContactInteractor implements k_2
{
    private final Context mContext;

    public interface OnContactsListener
    {
        void
        onSuccess(ArrayList<Contact> arrayList);

        void
        onError(String string);

        void
        onInvalidToken();

        void
        onResponse();
    }

    public SelectContactInteractor(Context context)
    {
        super();
        this.mContext = context;
    }

    final void handleResponse(q_2<ContactListPOJO> apiResponse, OnContactsListener listener)
    {
        ContactListPOJO contactPOJO = apiResponse.a();
        if((contactPOJO != null ? contactPOJO.getResponse() : null) != null)
        {
            ArrayList<Contact> arrayList = contactPOJO.getResponse();
            Preferences.Companion.saveSystemStatus(mContext, contactPOJO.getSystemStatus());
            listener.onSuccess(arrayList);
        }

        if((contactPOJO != null ? contactPOJO.getError() : null) != null)
        {
            ValroZoError error = contactPOJO.getError();
            // 104: the API token is no longer valid
            if(error != null && error.getCode() != null && error.getCode() == 104)
            {
                listener.onInvalidToken();
            }
            else
            {
                listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(error != null ? error.getCode() : null));
            }
        }
    }

    final void handleFailure(Throwable th, OnContactsListener listener)
    {
        AppConstants.Companion companion = AppConstants.Companion;
        listener.onError(companion.getErrorString(th));
        p_2.c(this, th.getMessage(), null, 2, null);
    }

    @Override
    public String
    getLoggerTag() {
        return k_2.a_2.a(this);
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void loadContacts(final OnContactsListener listener)
    {
        ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(this.mContext)).getContactList().enqueue(new c_2<ContactListPOJO>()
        {
            public void onResponse(Call<ContactListPOJO> call, q_2<ContactListPOJO> apiResponse)
            {
                listener.onResponse();
                if(apiResponse == null)
                    listener.onError("Invalid response from server");
                else
                {
                    handleResponse(apiResponse, listener);
                }
            }

            public void onFailure(Call<ContactListPOJO> call, Throwable th)
            {
                listener.onResponse();
                handleFailure(th, listener);
            }
        });
    }
}
