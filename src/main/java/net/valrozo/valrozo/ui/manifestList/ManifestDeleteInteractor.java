/*
 * Deletes one manifest through the remote API and reports the outcome to an
 * OnManifestDeleteListener. deleteManifest builds an API client with the stored token and enqueues
 * the delete call. Both Retrofit callbacks call onResponse first. A missing body then goes to
 * onError, a transport failure to handleFailure, and a parsed body to handleResponse.
 * handleResponse saves the returned system status and passes the deleted id to onSuccess, or maps
 * a server error code to onInvalidToken or onError.
 */
package net.valrozo.valrozo.ui.manifestList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ShareDeleteCommonPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedDeletedID;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

public final class ManifestDeleteInteractor implements AnkoLogger {

    private final Context mContext;

    public ManifestDeleteInteractor(@NotNull Context mContext) {
        this.mContext = mContext;
    }

    public final void deleteManifest(Manifest manifest, @NotNull final OnManifestDeleteListener listener) {
        // A new client is created on each call from the token saved in Preferences, so a changed
        // token is used by the next delete.
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE
                .create(Preferences.Companion.getAPIToken(mContext));
        // A null manifest or a null id makes checkNotNull throw a NullPointerException before any
        // request is sent.
        String id = manifest != null ? manifest.getId() : null;
        Intrinsics.checkNotNull(id);
        Call<ShareDeleteCommonPOJO> call = valroZoInterface.deleteManifest(id);

        call.enqueue(new Callback<ShareDeleteCommonPOJO>() {
            @Override
            public void onResponse(@Nullable Call<ShareDeleteCommonPOJO> call,
                                   @Nullable Response<ShareDeleteCommonPOJO> apiResponse) {
                // Fired before the outcome, so the caller can end its loading state whichever
                // callback follows.
                listener.onResponse();

                if (apiResponse.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(apiResponse, listener);
                }
            }

            @Override
            public void onFailure(@Nullable Call<ShareDeleteCommonPOJO> call,
                                  @NotNull Throwable e) {
                listener.onResponse();

                handleFailure(e, listener);
            }
        });
    }

    final void handleResponse(@NotNull Response<ShareDeleteCommonPOJO> apiResponse,
                              @NotNull OnManifestDeleteListener listener) {

        final ShareDeleteCommonPOJO response = apiResponse.body();

        // A body carrying both a response and an error runs both branches. Then onSuccess and
        // afterwards onInvalidToken or onError can all fire for one reply.
        if (response != null && response.getResponse() != null) {

            final SharedDeletedID shareDeletedID = response.getResponse();

            // save system status
            final SystemStatus systemStatus = response.getSystemStatus();
            // A successful body must include a system status; a null one throws here and onSuccess
            // is not reached.
            Intrinsics.checkNotNull(systemStatus);
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);

            listener.onSuccess(shareDeletedID != null ? shareDeletedID.getId() : null);
        }

        if (response != null && response.getError() != null) {
            ValroZoError err = response.getError();
            // A missing code falls back to 0, which is not 104, so it takes the generic message
            // path with a null code.
            int errCode = err != null && err.getCode() != null ? err.getCode() : 0;
            // 104 marks an invalid API token
            if (errCode == 104) {
                listener.onInvalidToken();
            } else {
                Integer code = err != null ? err.getCode() : null;
                listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(code));
            }
        }
    }

    final void handleFailure(Throwable e, @NotNull OnManifestDeleteListener listener) {
        Intrinsics.checkNotNull(e);
        // The listener gets a message derived from the throwable, while the raw message is logged
        // under this class's Anko logger tag.
        listener.onError(AppConstants.Companion.getErrorString(e));
        LoggingKt.error(this, e.getMessage(), null);
    }

    @NotNull
    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public final Context getMContext() {
        return mContext;
    }

    public interface OnManifestDeleteListener {

        void onError(String error);

        void onInvalidToken();

        void onResponse();

        void onSuccess(String id);
    }
}
