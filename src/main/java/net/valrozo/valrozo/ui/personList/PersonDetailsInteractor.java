/*
 * Loads one contact from the server by id and hands it, together with the caller's list position,
 * to an OnContactDetailsListener. getContactDetails enqueues the request with the stored API
 * token. The callback signals onResponse first, then reports an empty body as an error, passes the
 * body to handleResponse, or passes a failure to handleFailure. On success, handleResponse stores
 * the accompanying system status in Preferences before calling onSuccess. An error with code 104
 * goes to onInvalidToken; any other error goes to onError as a message.
 */
package net.valrozo.valrozo.ui.personList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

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

public final class PersonDetailsInteractor implements AnkoLogger {

    private final Context mContext;

    public PersonDetailsInteractor(final Context pContext) {
        super();
        this.mContext = pContext;
    }

    public interface OnContactDetailsListener {
        /**
         * index is the position given to getContactDetails, returned unchanged so the caller can
         * tell which list row the contact belongs to.
         */
        void onSuccess(Contact contact, int index);

        void onError(String error);

        void onInvalidToken();

        void onResponse();
    }



    /**
     * The index is only carried through: for position 3, a body with a contact leads to
     * onSuccess(contact, 3).
     */
    final void handleResponse(int index, Response networkResponse, final OnContactDetailsListener listener) {
        ContactPOJO response = (ContactPOJO) networkResponse.body();
        if ((response != null ? response.getResponse() : null) != null) {
            Contact data = response.getResponse();
            Preferences.Companion companion = Preferences.Companion;
            Context mContext = this.mContext;
            SystemStatus systemStatus = response.getSystemStatus();
            // Throws a NullPointerException if a body with a contact has no system status, so
            // onSuccess is then skipped.
            Intrinsics.checkNotNull(systemStatus);
            companion.saveSystemStatus(mContext, systemStatus);
            listener.onSuccess(data, index);
        }

        // This check is independent of the success block, so a body with both a contact and an
        // error reports both.
        if (((response != null ? response.getError() : null) != null)) {
            ValroZoError error = response.getError();
            // Error code 104 means the API token is no longer valid
            if ((error != null ? error.getCode() : null) != null && (error.getCode() == 104)) {
                listener.onInvalidToken();
            }
            else {
                ValroZoClient valroZoClient = ValroZoClient.INSTANCE;
                // Null when the error has no code, and passed to getAppropriateMessage as it is.
                Integer cd = (error != null) ? error.getCode() : null;
                String mError = valroZoClient.getAppropriateMessage(cd);
                listener.onError(mError);
            }

        }
    }

    final void handleFailure(Throwable t, final OnContactDetailsListener listener) {
        Intrinsics.checkNotNull(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    public void getContactDetails(String contactID, final int position, final OnContactDetailsListener listener) {
        ValroZoInterface service = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(this.mContext));

        // The service is already built at this point; a null contactID or listener throws here,
        // before the call is created.
        Intrinsics.checkNotNullParameter(contactID, "contactID");
        Intrinsics.checkNotNullParameter(listener, "listener");

        Call call = service.getSingleContact(contactID);
        call.enqueue(new retrofit2.Callback<ContactPOJO>() {
            public void onResponse(Call<ContactPOJO> call,final Response<ContactPOJO>  networkResponse) {
                listener.onResponse();
                // Retrofit gives a null body for non-2xx responses, and such responses are
                // reported as a fixed message.
                if (networkResponse.body() == null) {
                    String errorStr = "Invalid response from server";
                    listener.onError(errorStr);
                }
                else {
                    PersonDetailsInteractor.this.handleResponse(position, networkResponse, listener);
                }

            }

            public void onFailure(Call<ContactPOJO> call, Throwable t) {
                // onResponse is signalled before the failure, just as on the success path.
                listener.onResponse();
                PersonDetailsInteractor.this.handleFailure(t, listener);
            }
        });
    }

    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public final Context getMContext() {
        return this.mContext;
    }
}
