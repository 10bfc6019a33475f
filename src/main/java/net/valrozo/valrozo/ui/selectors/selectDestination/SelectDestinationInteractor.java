/*
 * Fetches the destination airport list from the remote API and reports the outcome to an
 * OnDestinationListener. loadDestination queues an asynchronous call using the stored API token.
 * Each callback first calls onResponse. A null body or a network failure then becomes onError with
 * code -1. Otherwise handleResponse passes the body's list to onSuccess, and turns the body's
 * error into onInvalidToken for code 104 or into onError for any other code.
 */
package net.valrozo.valrozo.ui.selectors.selectDestination;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.AirportsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SelectDestinationInteractor implements AnkoLogger {

    private final Context mContext;

    public SelectDestinationInteractor(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.mContext = mContext;
    }

    /**
     * For every call, onResponse fires first, on both success and failure, before any of the other
     * three methods.
     */
    public static interface OnDestinationListener {
        void onSuccess(ArrayList<Airport> destinations);
        void onError(int code, String error);
        void onInvalidToken();
        void onResponse();
    }

    public final void loadDestination(OnDestinationListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext))
                .getDestinations()
                .enqueue(new retrofit2.Callback<AirportsPOJO>() {
                    @Override
                    public void onResponse(Call<AirportsPOJO> call, Response<AirportsPOJO> response) {
                        listener.onResponse();
                        // A missing body is reported as code -1 with a fixed message, and
                        // handleResponse is skipped.
                        if(response.body() == null)
                            listener.onError(-1, "Invalid response from server");
                        else handleResponse(response, listener);
                    }

                    @Override
                    public void onFailure(Call<AirportsPOJO> call, Throwable t) {
                        listener.onResponse();
                        handleFailure(t, listener);
                    }
                });
    }

    final void handleResponse(Response<AirportsPOJO> response, final OnDestinationListener listener) {
        AirportsPOJO airportsPOJO = response.body();
        // The list and the error are checked separately, so a body that carries both gives
        // onSuccess and then an error callback. The system status is saved before onSuccess runs.
        if (airportsPOJO != null && airportsPOJO.getResponse() != null) {
            // get the list from API
            ArrayList<Airport> destinations = airportsPOJO.getResponse();
            Preferences.Companion.saveSystemStatus(mContext, airportsPOJO.getSystemStatus());
            listener.onSuccess(destinations);
        }

        if (airportsPOJO != null && airportsPOJO.getError() != null) {
            ValroZoError error = airportsPOJO.getError();
            // Code 104 is routed to onInvalidToken. Any other code goes to onError, and a missing
            // code becomes -1: a body whose error has no code gives onError(-1, message).
            if (error != null && error.getCode() != null && error.getCode() == 104) {
                listener.onInvalidToken();
            } else {
                Integer code = error != null ? error.getCode() : null;
                String msg = error.getMessage();
                listener.onError(code != null ? code : -1, msg);
            }
        }
    }

    final void handleFailure(Throwable t, final OnDestinationListener listener) {
        // The user-facing text comes from AppConstants.getErrorString, and the throwable's own
        // message is logged under this class's logger tag.
        listener.onError(-1, AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    @Override
    public String getLoggerTag() {
        // Uses AnkoLogger's default tag.
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public final Context getMContext() {
        return mContext;
    }
}
