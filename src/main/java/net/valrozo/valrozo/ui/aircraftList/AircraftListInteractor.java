/*
 * Loads the aircraft list for the user identified by the stored API token and delivers it through
 * OnAircraftListener. loadAircraft only builds the client and enqueues the request. Its callback
 * calls onResponse first in every case, then hands a non-null body to handleResponse or a failure
 * to handleFailure. handleResponse saves the system status and passes the list on, or maps the
 * error code to an invalid-token signal or a message.
 */
package net.valrozo.valrozo.ui.aircraftList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.AircraftListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class AircraftListInteractor implements AnkoLogger {

    public interface OnAircraftListener {
        void onResponse();

        void onInvalidToken();

        void onSuccess(ArrayList<Aircraft> aircrafts);

        void onError(String errorMessage);
    }

    private final Context mContext;

    public AircraftListInteractor(Context context) {
        mContext = context;
    }

    /**
     * There are no arguments because the token the client is created with identifies the user. The
     * call is enqueued, so this method returns at once and results arrive later through the
     * listener.
     */
    public final void loadAircraft(final OnAircraftListener listener) {
        final String token = Preferences.Companion.getAPIToken(mContext);
        final ValroZoInterface apiService =
                ValroZoClient.INSTANCE.create(token);
        final Call<AircraftListPOJO> aircraftListCall = apiService.getAircraftsForUser();
        aircraftListCall.enqueue(new retrofit2.Callback<AircraftListPOJO>() {
            @Override
            public void onResponse(Call<AircraftListPOJO> call, Response<AircraftListPOJO> response) {
                listener.onResponse();
                if (response.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(response, listener);
                }
            }

            @Override
            public void onFailure(Call<AircraftListPOJO> call, Throwable t) {
                listener.onResponse();
                handleFailure(t, listener);
            }
        });
    }

    final void handleResponse(Response<AircraftListPOJO> response, OnAircraftListener listener) {
        AircraftListPOJO pojo = response.body();
        if (pojo != null && pojo.getResponse() != null) {
            // The list is passed on as returned; an empty but non-null list still counts as a
            // success.
            ArrayList<Aircraft> aircrafts = pojo.getResponse();
            SystemStatus systemStatus = pojo.getSystemStatus();
            Intrinsics.checkNotNull(systemStatus);
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);
            listener.onSuccess(aircrafts);
        }
        if (pojo != null && pojo.getError() != null) {
            ValroZoError error = pojo.getError();
            // getCode returns a boxed Integer, and it is null-checked before the == 104 comparison
            // because unboxing a null would throw.
            if (error != null && error.getCode() != null && error.getCode() == 104) {
                listener.onInvalidToken();
                return;
            }
            Integer code = error != null ? error.getCode() : null;
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(code));
        }

    }

    final void handleFailure(Throwable t, OnAircraftListener listener) {
        // Only transport-level problems reach here, such as no connection or a body that cannot be
        // parsed. The listener gets the text from AppConstants.getErrorString, and the raw message
        // is logged.
        Intrinsics.checkNotNull(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    public final Context getMContext() {
        return mContext;
    }

    @Override
    public String getLoggerTag() {
        // The AnkoLogger default tag is used, and the error() call in handleFailure logs under it.
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }
}
