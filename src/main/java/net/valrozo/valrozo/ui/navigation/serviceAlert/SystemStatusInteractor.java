/*
 * Fetches the server's system status through Retrofit and reports the outcome through
 * OnSystemStatus callbacks. getSystemStatus builds a service with the stored API token and
 * enqueues the call. Its callback first calls onResponse, then either reports an empty body as an
 * error, passes the body to handleResponse, or passes a network failure to handleFailure.
 * handleResponse stores a received status in Preferences before signalling success, and turns an
 * error object into either onInvalidToken or a user-facing message.
 */
package net.valrozo.valrozo.ui.navigation.serviceAlert;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.SystemStatusPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SystemStatusInteractor implements AnkoLogger {

    private final Context mContext;

    public SystemStatusInteractor(final Context pContext) {
        super();
        this.mContext = pContext;
    }

    /**
     * Implemented by the caller. onResponse means the request finished, whatever the result, and
     * it always arrives before the outcome callback.
     */
    public interface OnSystemStatus {
        void onSuccess();

        void onError(String error);

        void onInvalidToken();

        void onResponse();
    }

    final void handleResponse(Response networkResponse, final OnSystemStatus listener) {
        SystemStatusPOJO response = (SystemStatusPOJO) networkResponse.body();
        // The success check and the error check are independent, so a body that holds both a
        // status and an error triggers onSuccess and then an error callback.
        if ((response != null ? response.getSystemStatus() : null) != null) {
            SystemStatus systemStatus = response.getSystemStatus();
            Intrinsics.checkNotNull(systemStatus);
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
                // The code is still null here when the error carries no code, and
                // getAppropriateMessage receives that null as it is.
                Integer errorCode = (error != null) ? error.getCode() : null;
                String message = ValroZoClient.INSTANCE.getAppropriateMessage(errorCode);
                listener.onError(message);
            }
        }
    }

    final void handleFailure(Throwable t, final OnSystemStatus listener) {
        Intrinsics.checkNotNull(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        // The user sees the text from getErrorString, while the raw exception message goes only to
        // the log.
        LoggingKt.error(this, t.getMessage(), null);
    }

    public void getSystemStatus(final OnSystemStatus listener) {
        // A new service is built on each call from the token stored at that moment, so a token
        // saved after sign-in is used by the next request.
        ValroZoInterface service = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(this.mContext));
        Call call = service.getSystemStatus();

        Intrinsics.checkNotNullParameter(listener, "listener");
        call.enqueue(new retrofit2.Callback<SystemStatusPOJO>() {

            @Override
            public void onResponse(final Call<SystemStatusPOJO> call,final Response<SystemStatusPOJO>  networkResponse) {
                listener.onResponse();
                if (networkResponse.body() == null) {
                    listener.onError("Invalid response from server");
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
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public final Context getMContext() {
        return this.mContext;
    }

}
