/*
 * Sends an aircraft add or update request to the remote API and reports the outcome through a
 * listener. setAircraft copies the aircraft's fields into a map, picks the endpoint from the
 * action and enqueues the call. When the call completes or fails, the callback first calls the
 * listener's onResponse, then hands off to handleResponse or handleFailure. handleResponse saves
 * the system status on success and maps error code 104 to onInvalidToken and any other error to a
 * message. The context given to the constructor supplies both the API token and the preferences
 * store.
 */
package net.valrozo.valrozo.ui.aircraftList.aircraft;

import android.content.Context;

import java.util.HashMap;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.AircraftDetailsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AircraftInteractor implements AnkoLogger {

    /**
     * On either callback path onResponse is called first, and only then any of the other
     * callbacks.
     */
    public interface OnSetAircraftListener {

        void onResponse();
        void onSuccess(Aircraft aircraft);

        void onError(String error);
        void onInvalidToken();
    }

    private final Context mContext;

    public final void setAircraft(Aircraft aircraft, AircraftPresenter.Action action,
                     final OnSetAircraftListener listener) {

        // The client is created on every call from the token stored at that moment, so a token
        // saved since the previous call is used.
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE
                .create(Preferences.Companion.getAPIToken(mContext));
        Call<AircraftDetailsPOJO> callAircraft;
        HashMap<String, Object> map = new HashMap<>();

        // With a null aircraft every key is still put, each mapped to null.
        map.put("userId", aircraft != null ? aircraft.getUserId() : null);
        map.put("operatorId", aircraft != null ? aircraft.getOperatorId() : null);
        map.put("ownerId", aircraft != null ? aircraft.getOwnerId() : null);
        map.put("tailNumber", aircraft != null ? aircraft.getTailNumber() : null);
        map.put("model", aircraft != null ? aircraft.getModel() : null);
        map.put("color", aircraft != null ? aircraft.getColor() : null);
        map.put("callSign", aircraft != null ? aircraft.getCallSign() : null);
        map.put("decalNumber", aircraft != null ? aircraft.getDecalNumber() : null);
        map.put("owner", aircraft != null ? aircraft.getOwner() : null);
        map.put("operator", aircraft != null ? aircraft.getOperator() : null);

        // Only UPDATE adds aircraftId; ADD sends the map without it. A null action throws
        // NullPointerException at this switch.
        switch (action) {
            case ADD:
                callAircraft = valroZoInterface.addAircraft(map);
                break;
            case UPDATE:
                map.put("aircraftId", aircraft != null ? aircraft.getId() : null);
                callAircraft = valroZoInterface.updateAircraft(map);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        callAircraft.enqueue(new Callback<AircraftDetailsPOJO>() {
            @Override
            public void onResponse(Call<AircraftDetailsPOJO> call,
                                   Response<AircraftDetailsPOJO> response) {
                // onResponse runs before the body is inspected, so the presenter hides its
                // progress on every outcome, including a null body.
                listener.onResponse();
                // Retrofit leaves body null for non-2xx responses, so HTTP error statuses end up
                // here with a fixed message.
                if (response.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(response, listener);
                }
            }

            @Override
            public void onFailure(Call<AircraftDetailsPOJO> call, Throwable t) {
                listener.onResponse();
                handleFailure(t, listener);
            }
        });
    }

    /**
     * Success and error are checked independently: a body carrying both a response and an error
     * triggers onSuccess and then an error callback, and a body with neither triggers nothing
     * after onResponse.
     */
    void handleResponse(Response<AircraftDetailsPOJO> response,
                                OnSetAircraftListener listener) {
        AircraftDetailsPOJO aircraftPojo = response.body();
        Aircraft aircraft = aircraftPojo != null ? aircraftPojo.getResponse() : null;
        if (aircraft != null) {
            // A body with a response must also carry a system status, otherwise requireNonNull
            // throws before onSuccess is reached.
            Preferences.Companion.saveSystemStatus(mContext,
                    Objects.requireNonNull(aircraftPojo.getSystemStatus()));
            listener.onSuccess(aircraft);
        }

        ValroZoError error = aircraftPojo != null ? aircraftPojo.getError() : null;
        if (error != null) {
            Integer code = error.getCode();
            // All other codes, including a null code, are turned into text by
            // getAppropriateMessage.
            if (code != null && code.intValue() == 104) {  // invalid token
                listener.onInvalidToken();
            } else {
                listener.onError(ValroZoClient.INSTANCE
                        .getAppropriateMessage(code));
            }
        }
    }

    /**
     * Handles Retrofit's failure path, such as no network or an unreadable body: the listener gets
     * a text from AppConstants and the throwable's message is logged afterwards.
     */
    void handleFailure(Throwable t, OnSetAircraftListener listener) {

        listener.onError(AppConstants.Companion.getErrorString(Objects.requireNonNull(t)));
        LoggingKt.error(this, t.getMessage(), null);
    }

    @Override
    public String getLoggerTag() {
        // Uses Anko's default tag, which is derived from the class name.
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public AircraftInteractor(Context context) {
        this.mContext = context;
    }

    public final Context getMContext() {
        return mContext;
    }
}
