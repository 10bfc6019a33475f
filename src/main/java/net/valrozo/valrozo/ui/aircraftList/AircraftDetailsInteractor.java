/*
 * Fetches the details of one aircraft by id and returns them with the list position the caller
 * passed in, so the caller can update that row. The request is built from the stored API token and
 * runs asynchronously. onResponse is called on every outcome, then the body goes to handleResponse
 * or the failure goes to handleFailure. A successful body also refreshes the saved system status
 * before onSuccess runs.
 */
package net.valrozo.valrozo.ui.aircraftList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.AircraftDetailsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class AircraftDetailsInteractor implements AnkoLogger {

    public interface OnAircraftDetailsListener {
        void onResponse();

        void onInvalidToken();

        void onSuccess(Aircraft aircraft, int position);

        void onError(String errorMessage);
    }

    private final Context mContext;

    public AircraftDetailsInteractor(Context context) {
        mContext = context;
    }

    /**
     * position plays no part in the request and is carried unchanged into onSuccess; for example,
     * a request for row 3 yields onSuccess(aircraft, 3). aircraftID is passed on as is, with no
     * null check here.
     */
    public final void getAircraftDetails(String aircraftID, final int position, final OnAircraftDetailsListener listener) {
        final String token = Preferences.Companion.getAPIToken(mContext);
        final ValroZoInterface apiService =
                ValroZoClient.INSTANCE.create(token);
        final Call<AircraftDetailsPOJO> aircraftCall = apiService.getAircraft(aircraftID);
        aircraftCall.enqueue(new retrofit2.Callback<AircraftDetailsPOJO>() {
            @Override
            public void onResponse(Call<AircraftDetailsPOJO> call, Response<AircraftDetailsPOJO> response) {
                listener.onResponse();
                // A missing body, as Retrofit gives for an HTTP error status, ends with the fixed
                // message, and handleResponse is not run.
                if (response.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(position, response, listener);
                }
            }

            @Override
            public void onFailure(Call<AircraftDetailsPOJO> call, Throwable t) {
                listener.onResponse();
                handleFailure(t, listener);
            }
        });
    }

    final void handleResponse(int position, Response<AircraftDetailsPOJO> response, OnAircraftDetailsListener listener) {
        AircraftDetailsPOJO pojo = response.body();
        if (pojo != null && pojo.getResponse() != null) {
            Aircraft detailsAircraft = pojo.getResponse();
            SystemStatus systemStatus = pojo.getSystemStatus();
            Intrinsics.checkNotNull(systemStatus);
            // The status is saved before onSuccess, so the listener reads the status from this
            // response; a missing status throws, and onSuccess is never called.
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);
            listener.onSuccess(detailsAircraft, position);
        }
        // This is evaluated after the success branch rather than as an else, so one body can
        // produce both a success and an error callback.
        if (pojo != null && pojo.getError() != null) {
            ValroZoError error = pojo.getError();
            if (error != null && error.getCode() != null && error.getCode() == 104) {
                listener.onInvalidToken();
                // The return keeps onError from also firing for code 104.
                return;
            }
            Integer code = error != null ? error.getCode() : null;
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(code));
        }

    }

    final void handleFailure(Throwable t, OnAircraftDetailsListener listener) {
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
