/*
 * Deletes one shared contact through the remote API and reports the outcome to an
 * OnSharedContactDeleteListener. deleteSharedContact builds a client with the API token stored in
 * preferences and enqueues the delete call. Every reply or failure first reaches the listener's
 * onResponse, then goes to handleResponse or handleFailure. handleResponse stores the returned
 * system status before reporting success, and turns error codes into onInvalidToken or a message
 * for onError. The Context is kept only to read the token and to save the system status.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.ShareDeleteCommonPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedDeletedID;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SharedContactDeleteInteractor implements AnkoLogger {

    /**
     * Needed to read the API token and to write the system status into preferences.
     */
    private final Context mContext;

    public final Context getMContext() {
        return this.mContext;
    }

    public SharedContactDeleteInteractor(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.mContext = context;
    }

    @Override
    public String getLoggerTag() {
        // Uses Anko's default tag for the error logging in handleFailure.
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    /**
     * Returns at once; the result arrives later through the listener, from Retrofit's asynchronous
     * callback.
     */
    public final void deleteSharedContact(String shareId, final OnSharedContactDeleteListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        ValroZoClient
                .INSTANCE
                .create(Preferences.Companion.getAPIToken(mContext))
                .deleteSharedContact(shareId)
                .enqueue(new Callback<ShareDeleteCommonPOJO>() {
                    @Override
                    public void onResponse(Call<ShareDeleteCommonPOJO> call, Response<ShareDeleteCommonPOJO> response) {
                        // onResponse comes before every other callback, so a listener can end its
                        // loading state whether the call succeeded, returned an error or failed.
                        listener.onResponse();
                        // Retrofit gives a null body for non-2xx replies and for empty bodies;
                        // these get a fixed message instead of being parsed.
                        if (response.body() == null) {
                            listener.onError("Invalid response from server");
                        } else {
                            handleResponse(response, listener);
                        }
                    }

                    @Override
                    public void onFailure(Call<ShareDeleteCommonPOJO> call, Throwable t) {
                        listener.onResponse();
                        handleFailure(t, listener);
                    }
                });
    }

    final void handleResponse(Response<ShareDeleteCommonPOJO> response, final OnSharedContactDeleteListener listener) {
        ShareDeleteCommonPOJO body = response.body();
        Integer errorCode = null;
        // A response payload counts as success. The system status is stored first, then the
        // deleted id, which may be null, is passed on.
        if ((body != null ? body.getResponse() : null) != null) {
            SharedDeletedID unwrapId = body.getResponse();
            Preferences.Companion companion = Preferences.Companion;
            Context context = this.mContext;
            SystemStatus systemStatus = body.getSystemStatus();
            // A success body with no system status makes checkNotNull throw before onSuccess is
            // reached.
            Intrinsics.checkNotNull(systemStatus);
            companion.saveSystemStatus(context, systemStatus);
            listener.onSuccess(unwrapId != null ? unwrapId.getId() : null);
        }
        // This check does not depend on the success branch above, so a body carrying both a
        // response and an error reaches both onSuccess and this branch.
        if ((body != null ? body.getError() : null) != null) {
            ValroZoError unwrapError = body.getError();
            if (unwrapError != null) {
                Integer code = unwrapError.getCode();
                // 104: the API token is no longer valid
                if (code != null && code.intValue() == 104) {
                    // Returning here keeps an expired token from also producing an onError
                    // message.
                    listener.onInvalidToken();
                    return;
                }
            }
            ValroZoClient valroZoClient = ValroZoClient.INSTANCE;
            if (unwrapError != null) {
                errorCode = unwrapError.getCode();
            }
            // Any other code, including a missing one passed as null, is turned into display text
            // by the client.
            listener.onError(valroZoClient.getAppropriateMessage(errorCode));
        }
    }

    /**
     * Handles network or conversion failures. The listener gets a message built from the
     * throwable, and the throwable's message is logged at error level.
     */
    final void handleFailure(Throwable t, OnSharedContactDeleteListener listener) {
        AppConstants.Companion companion = AppConstants.Companion;
        Intrinsics.checkNotNull(t);
        listener.onError(companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    /**
     * Receives the results of one delete request. onResponse always comes first, then the outcome
     * callbacks.
     */
    public interface OnSharedContactDeleteListener {

        void onError(String error);

        void onInvalidToken();

        void onResponse();

        void onSuccess(String id);
    }
}
