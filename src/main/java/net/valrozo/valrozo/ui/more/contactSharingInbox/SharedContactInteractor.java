/*
 * Fetches the list of contacts shared with the user and reports the outcome to an
 * OnSharedContactsListener. loadSharedContacts builds a client with the API token saved in
 * preferences and enqueues the request. Each reply or failure first triggers onResponse, then goes
 * to handleResponse or handleFailure. handleResponse stores the system status and hands over the
 * list on success. It maps error code 104 to onInvalidToken and 401 to onNoDataFound, and sends
 * any other error to onError as a message.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Callback;
import retrofit2.Response;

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

public final class SharedContactInteractor implements AnkoLogger {

    /**
     * Used to read the API token and to save the system status in preferences.
     */
    private final Context mContext;

    public final Context getMContext() {
        return this.mContext;
    }

    public SharedContactInteractor(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.mContext = context;
    }

    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    /**
     * Returns at once; the listener is called later from Retrofit's asynchronous callback.
     */
    public final void loadSharedContacts(final OnSharedContactsListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        ValroZoClient
                .INSTANCE
                .create(Preferences.Companion.getAPIToken(mContext))
                .getSharedContacts()
                .enqueue(new Callback<SharedContactListPOJO>() {
                    @Override
                    public void onResponse(Call<SharedContactListPOJO> call, Response<SharedContactListPOJO> response) {
                        // Called before any outcome callback, so progress can end even when the
                        // reply is then handled as an error.
                        listener.onResponse();
                        // Retrofit leaves the body null for non-2xx or empty replies, so they are
                        // reported with a fixed text instead of being parsed.
                        if (response.body() == null) {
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

    final void handleResponse(Response<SharedContactListPOJO> response, final OnSharedContactsListener listener) {
        SharedContactListPOJO body = response.body();
        Integer errorCode = null;
        // A present list, even an empty one, counts as success: the system status is saved first,
        // then the same list object is passed to onSuccess.
        if ((body != null ? body.getResponse() : null) != null) {
            ArrayList<SharedContact> unwrapResponse = body.getResponse();
            Preferences.Companion companion = Preferences.Companion;
            Context context = this.mContext;
            SystemStatus systemStatus = body.getSystemStatus();
            // If the system status is missing, checkNotNull throws here and onSuccess is never
            // called.
            Intrinsics.checkNotNull(systemStatus);
            companion.saveSystemStatus(context, systemStatus);
            listener.onSuccess(unwrapResponse);
        }
        // This is tested separately from the success check, so a body with both a list and an
        // error triggers both onSuccess and this branch.
        if ((body != null ? body.getError() : null) != null) {
            ValroZoError unwrapError = body.getError();
            if (unwrapError != null) {
                Integer code = unwrapError.getCode();
                // 104: the API token is no longer valid
                if (code != null && code.intValue() == 104) {
                    listener.onInvalidToken();
                    // Returning here means an invalid token never also produces an onError
                    // message.
                    return;
                }
            }
            if (unwrapError != null) {
                Integer code2 = unwrapError.getCode();
                // 401: no shared contacts available
                if (code2 != null && code2.intValue() == 401) {
                    listener.onNoDataFound();
                    // This code is reported as an empty inbox rather than as an error.
                    return;
                }
            }
            ValroZoClient valroZoClient = ValroZoClient.INSTANCE;
            if (unwrapError != null) {
                errorCode = unwrapError.getCode();
            }
            // Any remaining code, or a null one, is turned into display text by the client.
            listener.onError(valroZoClient.getAppropriateMessage(errorCode));
        }
    }

    /**
     * Handles transport or conversion failures: the listener gets a message built from the
     * throwable, and the throwable's message is logged at error level.
     */
    final void handleFailure(Throwable t, OnSharedContactsListener listener) {
        AppConstants.Companion companion = AppConstants.Companion;
        Intrinsics.checkNotNull(t);
        listener.onError(companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    /**
     * Receives the results of one list request. onResponse always comes first, followed by the
     * outcome callbacks.
     */
    public interface OnSharedContactsListener {

        void onError(String error);

        void onInvalidToken();

        void onNoDataFound();

        void onResponse();

        void onSuccess(ArrayList<SharedContact> sharedContacts);
    }
}
