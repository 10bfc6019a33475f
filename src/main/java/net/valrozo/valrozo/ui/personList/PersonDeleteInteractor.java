/*
 * Deletes a contact on the server and reports the deleted id, an error message or an invalid token
 * to an OnPersonDeleteListener. deletePerson takes the contact's id, builds a service with the
 * stored API token and enqueues the call. The callback always signals onResponse first, then
 * routes an empty body, a parsed body or a network failure. handleResponse stores the system
 * status that comes with a successful delete in Preferences before it reports the id.
 */
package net.valrozo.valrozo.ui.personList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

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

public final class PersonDeleteInteractor implements AnkoLogger {

    private final Context mContext;

    public PersonDeleteInteractor(final Context pContext) {
        super();
        this.mContext = pContext;
    }

    /**
     * onSuccess receives the id that the server reports as deleted.
     */
    public interface OnPersonDeleteListener {
        void onSuccess(String id);

        void onError(String error);

        void onInvalidToken();

        void onResponse();
    }


    final void handleResponse(Response networkResponse, final OnPersonDeleteListener listener) {
        ShareDeleteCommonPOJO response = (ShareDeleteCommonPOJO) networkResponse.body();
        // Entered only when the body carries a deleted-id object. checkNotNull throws a
        // NullPointerException if that body has no system status, and then onSuccess is never
        // called.
        if ((response != null ? response.getResponse() : null) != null) {
            SharedDeletedID deletedID = response.getResponse();
            Preferences.Companion companion = Preferences.Companion;
            Context mContext = this.mContext;
            SystemStatus systemStatus = response.getSystemStatus();
            Intrinsics.checkNotNull(systemStatus);
            companion.saveSystemStatus(mContext, systemStatus);
            listener.onSuccess((deletedID != null) ? deletedID.getId() : null);
        }

        // This check is separate from the success block, so both blocks can run for one body.
        if (((response != null ? response.getError() : null) != null)) {
            ValroZoError error = response.getError();
            // Error code 104 means the API token is no longer valid
            if ((error != null ? error.getCode() : null) != null && (error.getCode() == 104)) {
                listener.onInvalidToken();
            }
            else {
                ValroZoClient valroZoClient = ValroZoClient.INSTANCE;
                // Null when the error has no code; getAppropriateMessage is then handed that null.
                Integer cd = (error != null) ? error.getCode() : null;
                String mError = valroZoClient.getAppropriateMessage(cd);
                listener.onError(mError);
            }

        }
    }

    final void handleFailure(Throwable t, final OnPersonDeleteListener listener) {
        Intrinsics.checkNotNull(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    public void deletePerson(final Contact person, final OnPersonDeleteListener listener) {
        ValroZoInterface service = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(this.mContext));
        // A null person, or a person without an id, makes checkNotNull throw before any request is
        // sent.
        String id = (person != null) ? person.getId() : null;
        Intrinsics.checkNotNull(id);

        Call call = service.deletePerson(id);
        Intrinsics.checkNotNullParameter(listener, "listener");
        call.enqueue(new retrofit2.Callback<ShareDeleteCommonPOJO>() {
            // Signals onResponse before the outcome so the listener can stop its progress
            // indicator whatever the result.
            public void onResponse(Call<ShareDeleteCommonPOJO> call,final Response<ShareDeleteCommonPOJO>  networkResponse) {
                listener.onResponse();
                // Retrofit leaves the body null for a non-2xx status, so such responses end up
                // here with a fixed message.
                if (networkResponse.body() == null) {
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
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public final Context getMContext() {
        return this.mContext;
    }
}
