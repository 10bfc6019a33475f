/*
 * Sends an edited list of passengers to the remote API and reports the outcome through a listener.
 * updateOccupants turns each Passenger into a map with its string ids parsed to integers, wraps
 * the list under "occupants", and enqueues the request on a client built from the stored API
 * token. Both the response and failure callbacks call onResponse first, then hand off to
 * handleResponse or handleFailure. handleResponse saves the returned system status and calls
 * onSuccess, and it separately maps an error code to onInvalidToken or onError.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Callback;
import retrofit2.Response;

import retrofit2.Call;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.AlteredOccupantsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredOccupants;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

public final class UpdateOccupantsInteractor implements AnkoLogger {
    private final Context mContext;

    public UpdateOccupantsInteractor(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * On each finished or failed request, onResponse is called before any of the other three, so
     * it suits ending a progress state.
     */
    public interface OnOccuUpdatedListener
    {
        void onError(String error);
        void onSuccess(AlteredOccupants response);
        void onInvalidToken();
        void onResponse();
    }

    public final Context getMContext()
    {
        return mContext;
    }

    public final void updateOccupants(ArrayList<Passenger> updatedOccupants, OnOccuUpdatedListener listener)
    {
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext));
        HashMap<String, Object> map = new HashMap<>();

        ArrayList<Map<String, Object>> occupants = new ArrayList<>();

        for (Passenger occupant : updatedOccupants)
        {
            HashMap<String, Object> occupantMap = new HashMap<>();
            String manifestId = occupant.getManifestId();
            // Ids are strings on Passenger but are sent as integers, so "42" becomes 42 and a null
            // id is sent as null. A non-numeric id makes Integer.parseInt throw
            // NumberFormatException, and no request is enqueued.
            occupantMap.put("manifestId", manifestId != null ? Integer.valueOf(Integer.parseInt(manifestId)) : null);
            String passengerId = occupant.getPassengerId();
            occupantMap.put("passengerId", passengerId != null ? Integer.valueOf(Integer.parseInt(passengerId)) : null);
            String personId = occupant.getPersonId();
            occupantMap.put("personId", personId != null ? Integer.valueOf(Integer.parseInt(personId)) : null);
            occupantMap.put("type", occupant.getType());
            occupantMap.put("street", occupant.getStreet());
            occupantMap.put("postalCode", occupant.getPostalCode());
            occupantMap.put("city", occupant.getCity());
            occupantMap.put("state", occupant.getState());

            occupants.add(occupantMap);
        }
        // The body sent is {"occupants": [ {...}, ... ]}. An empty input list still sends an empty
        // array.
        map.put("occupants", occupants);
        valroZoInterface.updateOccupants(map).enqueue(new Callback<AlteredOccupantsPOJO>() {
            @Override
            public void onResponse(Call<AlteredOccupantsPOJO> call, Response<AlteredOccupantsPOJO> result)
            {
                listener.onResponse();
                // Retrofit leaves the body null for non-2xx statuses, so those get a generic
                // message and never reach handleResponse.
                if (result.body() == null)
                {
                    listener.onError("Invalid response from server");
                } else
                {
                    handleResponse(result, listener);
                }
            }

            @Override
            public void onFailure(Call<AlteredOccupantsPOJO> call, Throwable e)
            {
                listener.onResponse();
                handleFailure(Objects.requireNonNull(e), listener);
            }
        });

    }

    /**
     * The two checks below are independent. A body with both a response and an error triggers
     * onSuccess and then an error callback. A body with neither triggers nothing beyond the
     * earlier onResponse.
     */
    final void handleResponse(Response<AlteredOccupantsPOJO> result, OnOccuUpdatedListener listener)
    {
        AlteredOccupantsPOJO response = result.body();

        if (response != null && response.getResponse() != null)
        {
            AlteredOccupants alteredOccupants = response.getResponse();
            // If the success body has no system status, requireNonNull throws here and onSuccess
            // is not reached.
            Preferences.Companion.saveSystemStatus(mContext, Objects.requireNonNull(response.getSystemStatus()));

            listener.onSuccess(alteredOccupants);

        }

        if (response != null && response.getError() != null)
        {
            ValroZoError error = response.getError();
            Integer code = error != null ? error.getCode() : null;
            // Only code 104 goes to onInvalidToken. Any other code, or a missing one, is turned
            // into a message by getAppropriateMessage.
            if (code != null && code.intValue() == 104) {
                listener.onInvalidToken();
            } else {
                listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(code));
            }
        }
    }

    final void handleFailure(Throwable e, OnOccuUpdatedListener listener)
    {
        // The listener is told before the throwable's message is logged under this class's logger
        // tag.
        listener.onError(AppConstants.Companion.getErrorString(e));
        LoggingKt.error(this, e.getMessage(), null);
    }

    @Override
    public String getLoggerTag()
    {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }
}
