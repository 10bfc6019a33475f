/*
 * Fetches the contact list from the remote API asynchronously and reports the outcome through an
 * OnContactsListener. loadContacts builds a client with the stored API token and enqueues the
 * request. The callback always signals onResponse first, then sends a missing body to a fixed
 * error message, a body to handleResponse, and a transport failure to handleFailure.
 * handleResponse passes a returned list to onSuccess after saving the system status, and turns an
 * API error into either onInvalidToken or a user-facing message.
 */
package net.valrozo.valrozo.ui.selectors.selectContact;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.ContactListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SelectContactInteractor implements AnkoLogger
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

    final void handleResponse(Response<ContactListPOJO> apiResponse, OnContactsListener listener)
    {
        ContactListPOJO contactPOJO = apiResponse.body();
        // The list check and the error check are independent, so a body carrying both a list and
        // an error yields onSuccess followed by onError or onInvalidToken.
        if((contactPOJO != null ? contactPOJO.getResponse() : null) != null)
        {
            ArrayList<Contact> arrayList = contactPOJO.getResponse();
            // System status is stored before the listener runs, so anything the listener reads
            // from preferences already reflects this response.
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
                // Any other code, or an error without a code, is turned into display text by the
                // client.
                listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(error != null ? error.getCode() : null));
            }
        }
    }

    final void handleFailure(Throwable th, OnContactsListener listener)
    {
        AppConstants.Companion companion = AppConstants.Companion;
        listener.onError(companion.getErrorString(th));
        LoggingKt.error(this, th.getMessage(), null);
    }

    @Override
    public String
    getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void loadContacts(final OnContactsListener listener)
    {
        ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(this.mContext)).getContactList().enqueue(new Callback<ContactListPOJO>()
        {
            public void onResponse(Call<ContactListPOJO> call, Response<ContactListPOJO> apiResponse)
            {
                // Called first on both paths so the listener can end its loading state before any
                // result or error arrives.
                listener.onResponse();
                if(apiResponse.body() == null)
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
