/*
 * Deletes one aircraft on the server and reports the outcome through OnAircraftDeleteListener.
 * deleteAircraft builds an API client from the saved token and enqueues the delete call. The
 * asynchronous callback always calls onResponse first, then passes a present body to
 * handleResponse and a transport failure to handleFailure. handleResponse stores the returned
 * system status in Preferences before signalling success, and turns server error codes into either
 * an invalid-token signal or a readable message.
 */
package net.valrozo.valrozo.ui.aircraftList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.ShareDeleteCommonPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedDeletedID;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class AircraftDeleteInteractor implements AnkoLogger {

    /**
     * onResponse fires once for each finished request, before any result callback, so a caller can
     * use it to hide progress UI.
     */
    public interface OnAircraftDeleteListener {
        void onResponse();

        void onInvalidToken();

        void onSuccess(String deletedId);

        void onError(String errorMessage);
    }

    private final Context mContext;

    public AircraftDeleteInteractor(Context context) {
        mContext = context;
    }

    public final void deleteAircraft(final Aircraft aircraft, final OnAircraftDeleteListener listener) {
        final String token = Preferences.Companion.getAPIToken(mContext);
        final ValroZoInterface apiService = ValroZoClient.INSTANCE.create(token);
        final String id = aircraft != null ? aircraft.getId() : null;
        // An aircraft that is null or has no id throws here, before any request is sent.
        Intrinsics.checkNotNull(id);
        final Call<ShareDeleteCommonPOJO> deleteCall = apiService.deleteAircraft(id);
        deleteCall.enqueue(new retrofit2.Callback<ShareDeleteCommonPOJO>() {
            @Override
            public void onResponse(Call<ShareDeleteCommonPOJO> call, Response<ShareDeleteCommonPOJO> response) {
                listener.onResponse();
                // Retrofit leaves the body null for a non-2xx reply or an empty body, so those
                // cases end with a generic message and never reach handleResponse.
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

    final void handleResponse(Response<ShareDeleteCommonPOJO> response, OnAircraftDeleteListener listener) {
        ShareDeleteCommonPOJO pojo = response.body();
        // The two checks are independent. A body with both a response and an error gets onSuccess
        // followed by an error callback, and a body with neither gets no result callback at all.
        if (pojo != null && pojo.getResponse() != null) {
            SharedDeletedID deletedID = pojo.getResponse();
            SystemStatus systemStatus = pojo.getSystemStatus();
            // A success body without a system status throws here, so onSuccess is not called.
            Intrinsics.checkNotNull(systemStatus);
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);
            listener.onSuccess(deletedID != null ? deletedID.getId() : null);
        }
        if (pojo != null && pojo.getError() != null) {
            ValroZoError error = pojo.getError();
            // Code 104 is reported as an invalid token and skips the message lookup; any other
            // code, or a null one, goes through getAppropriateMessage.
            if (error != null && error.getCode() != null && error.getCode() == 104) {
                listener.onInvalidToken();
                return;
            }
            Integer code = error != null ? error.getCode() : null;
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(code));
        }

    }

    final void handleFailure(Throwable t, OnAircraftDeleteListener listener) {
        Intrinsics.checkNotNull(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }


    public final Context getMContext() {
        return mContext;
    }

    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }
}
