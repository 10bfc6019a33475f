/*
 * Fetches the full details of one manifest and hands them to an OnManifestDetailsListener together
 * with a caller-supplied position. getManifestDetails builds a client with the stored API token,
 * enqueues the details request with four string flags, and calls onResponse first on every reply.
 * A missing body then becomes onError, and a network failure goes through handleFailure. A parsed
 * body reaches handleResponse, which saves the system status and calls onSuccess, or maps a server
 * error to onInvalidToken or onError.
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
import net.valrozo.valrozo.data.remote.response.pojo.ManifestDetailsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

public final class ManifestDetailsInteractor implements AnkoLogger {

    private final Context mContext;

    public ManifestDetailsInteractor(@NotNull Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The position is not sent to the server; it is only carried through to onSuccess so the
     * caller can tell which request a result belongs to. The four flags are passed unchanged in
     * the order includeOccupants, onlyOccupants, expandedAircraft, includeOccupantsDocuments.
     */
    public final void getManifestDetails(@NotNull String manifestID,
                                         final int position, @NotNull final OnManifestDetailsListener listener,
                                         @NotNull String includeOccupants, @NotNull String onlyOccupants,
                                         @NotNull String expandedAircraft, @NotNull String includeOccupantsDocuments) {


        // A new client is built on each call from the token currently saved in Preferences.
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE
                .create(Preferences.Companion.getAPIToken(mContext));
        Call<ManifestDetailsPOJO>
                call = valroZoInterface.getManifestDetails(manifestID, includeOccupants,
                onlyOccupants, expandedAircraft, includeOccupantsDocuments);

        call.enqueue(new Callback<ManifestDetailsPOJO>() {
            @Override
            public void onResponse(@Nullable Call<ManifestDetailsPOJO> call,
                                   @Nullable Response<ManifestDetailsPOJO> apiResponse) {
                // Called before the outcome on both callback paths, so the caller can end its
                // loading state first.
                listener.onResponse();

                if (apiResponse.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(position, apiResponse, listener);
                }
            }

            @Override
            public void onFailure(@Nullable Call<ManifestDetailsPOJO> call,
                                  @NotNull Throwable e) {
                listener.onResponse();

                handleFailure(e, listener);
            }
        });
    }

    final void handleResponse(int position, @NotNull Response<ManifestDetailsPOJO> apiResponse,
                              @NotNull OnManifestDetailsListener listener) {

        final ManifestDetailsPOJO response = apiResponse.body();

        // Both branches run when a body has a response and an error, so success and an error
        // callback can both fire for one reply.
        if (response != null && response.getResponse() != null) {

            final Manifest manifestDetails = response.getResponse();

            // save system status
            final SystemStatus systemStatus = response.getSystemStatus();
            // A successful body must carry a system status; a null one throws here and onSuccess
            // is not reached.
            Intrinsics.checkNotNull(systemStatus);
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);

            listener.onSuccess(manifestDetails, position);
        }

        if (response != null && response.getError() != null) {
            ValroZoError err = response.getError();
            // A null error code becomes 0 here, which is not 104, so getAppropriateMessage then
            // receives null.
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

    final void handleFailure(Throwable e, @NotNull OnManifestDetailsListener listener) {
        Intrinsics.checkNotNull(e);
        // The listener receives a readable message built from the throwable, and the raw message
        // is also logged under this class's Anko tag.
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

    public interface OnManifestDetailsListener {

        void onError(String error);

        void onInvalidToken();

        void onResponse();

        void onSuccess(Manifest manifest, int position);
    }
}
