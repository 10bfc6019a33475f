package net.valrozo.valrozo.ui.selectors.selectDestination;

import A0.c_2;

import H0.k_2;
import H0.p_2;

import J0.q_2;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.AirportsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SelectDestinationInteractor implements k_2 {

    private final Context mContext;

    public SelectDestinationInteractor(Context mContext) {
        c_2.f(mContext, "mContext");
        this.mContext = mContext;
    }

    public static interface OnDestinationListener {
        void onSuccess(ArrayList<Airport> destinations);
        void onError(int code, String error);
        void onInvalidToken();
        void onResponse();
    }

    public final void loadDestination(OnDestinationListener listener) {
        c_2.f(listener, "listener");
        ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext))
                .getDestinations()
                .enqueue(new J0.c_2<AirportsPOJO>() {
                    @Override
                    public void onResponse(Call<AirportsPOJO> call, q_2<AirportsPOJO> response) {
                        listener.onResponse();
                        if(response == null)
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

    final void handleResponse(q_2<AirportsPOJO> response, final OnDestinationListener listener) {
        AirportsPOJO airportsPOJO = response.a();
        if (airportsPOJO != null && airportsPOJO.getResponse() != null) {
            // get the list from API
            ArrayList<Airport> destinations = airportsPOJO.getResponse();
            Preferences.Companion.saveSystemStatus(mContext, airportsPOJO.getSystemStatus());
            listener.onSuccess(destinations);
        }

        if (airportsPOJO != null && airportsPOJO.getError() != null) {
            ValroZoError error = airportsPOJO.getError();
            if (error != null && error.getCode() != null && error.getCode() == 104) {
                listener.onInvalidToken();
            } else {
                Integer code = error != null ? error.getCode() : null;
                String msg = error.getMessage();
                listener.onError(code, msg);
            }
        }
    }

    final void handleFailure(Throwable t, final OnDestinationListener listener) {
        listener.onError(-1, AppConstants.Companion.getErrorString(t));
        p_2.c(this, t.getMessage(), null, 2, null);
    }

    @Override
    public String getLoggerTag() {
        return k_2.a_2.a(this);
    }

    public final Context getMContext() {
        return mContext;
    }
}
