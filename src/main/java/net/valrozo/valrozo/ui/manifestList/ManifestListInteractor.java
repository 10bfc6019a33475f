/*
 * Loads the user's manifests page by page and reports each page to an OnManifestsListener.
 * loadManifests records the requested offset, builds a client with the stored API token and
 * enqueues the paged request. Every reply first calls onResponse; then a missing body goes to
 * onError, a failure to handleFailure, and a parsed body to handleResponse. There the system
 * status is saved, addOffset tells the listener how many items arrived, and onSuccess delivers the
 * page. Server errors map to onInvalidToken or onError.
 */
package net.valrozo.valrozo.ui.manifestList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ManifestListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

public final class ManifestListInteractor implements AnkoLogger {

    private final Context mContext;
    /**
     * Page size sent as the limit of every request, so each reply holds at most this many
     * manifests if the server honours it.
     */
    private final int limit = 20;
    /**
     * Holds the offset of the most recent loadManifests or setOffset call. handleResponse reads it
     * when a reply arrives, so overlapping loads all report the latest value.
     */
    private int offset;

    public ManifestListInteractor(@NotNull Context mContext) {
        this.mContext = mContext;
    }

    public final void loadManifests(@NotNull final OnManifestsListener listener, int offset) {

        this.offset = offset;

        // The client is rebuilt on each load from the token currently saved in Preferences.
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext));

        Call<ManifestListPOJO> call = valroZoInterface.getManifestsForUser(limit, offset);

        call.enqueue(new Callback<ManifestListPOJO>() {
            @Override
            public void onResponse(@Nullable Call<ManifestListPOJO> call,
                                   @Nullable Response<ManifestListPOJO> apiResponse) {

                // Called first on both paths, so the caller can stop its loading state before the
                // outcome arrives.
                listener.onResponse();

                if (apiResponse.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(apiResponse, listener);
                }
            }

            @Override
            public void onFailure(@Nullable Call<ManifestListPOJO> call,
                                  @NotNull Throwable e) {
                listener.onResponse();

                handleFailure(e, listener);
            }
        });
    }

    final void handleResponse(@NotNull Response<ManifestListPOJO> apiResponse,
                              @NotNull OnManifestsListener listener) {

        final ManifestListPOJO response = apiResponse.body();

        // A body with both a response and an error runs both branches, so onSuccess and then an
        // error callback can fire for one reply.
        if (response != null && response.getResponse() != null) {

            final ArrayList<Manifest> manifests = response.getResponse();

            // save system status
            final SystemStatus systemStatus = response.getSystemStatus();
            // A successful body must include a system status; a null one throws here and neither
            // addOffset nor onSuccess is called.
            Intrinsics.checkNotNull(systemStatus);
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);

            // Increment offset
            Intrinsics.checkNotNull(manifests);
            // addOffset gets the page size, while onSuccess gets the requested offset. Loading at
            // offset 40 and receiving 20 manifests calls addOffset(20) and then onSuccess(list,
            // 40).
            listener.addOffset(manifests.size());

            listener.onSuccess(manifests, offset);
        }

        if (response != null && response.getError() != null) {
            ValroZoError err = response.getError();
            // A null error code falls back to 0, which is not 104, so the generic path runs and
            // getAppropriateMessage receives null.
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

    final void handleFailure(Throwable e, @NotNull OnManifestsListener listener) {
        Intrinsics.checkNotNull(e);
        // The listener gets a message built from the throwable, and the raw message is logged
        // under this class's Anko tag.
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

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public interface OnManifestsListener {

        void onError(String error);

        void onInvalidToken();

        void onResponse();

        void onSuccess(ArrayList<Manifest> manifests, int offset);

        void addOffset(int offsetVal);

        void clearOffset();
    }
}
