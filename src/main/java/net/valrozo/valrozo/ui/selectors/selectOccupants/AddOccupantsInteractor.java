/*
 * Sends a batch of passengers to the server as new occupants and reports the outcome through an
 * OnOccuAddedListener. addOccupants turns each Passenger into a map of named fields and places the
 * list under the key "occupants". It then enqueues the request with a client built from the stored
 * token. The callback signals onResponse first, then passes a parsed body to handleResponse, a
 * missing body to a fixed message, and a transport failure to handleFailure. When a body carries a
 * response, its system status is stored in Preferences before onSuccess.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.AlteredOccupantsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredOccupants;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class AddOccupantsInteractor implements AnkoLogger {

    /**
     * Used to read the API token for each request and to save the system status after a successful
     * one.
     */
    private final Context mContext;

    public AddOccupantsInteractor(Context context) {
        mContext = context;
    }

    public final void addOccupants(ArrayList<Passenger> addedOccupants, final OnOccuAddedListener listener) {
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE.create(
                Preferences.Companion.getAPIToken(mContext));

        // The request body is one map whose occupants key holds a list with one field map per
        // passenger. An empty input list sends an empty list.
        HashMap<String, Object> occupants = new HashMap<>();
        List<Map<String, Object>> newAddedOccupants = new ArrayList<>();

        for (Passenger item : addedOccupants) {
            Map<String, Object> passenger = new HashMap<>();
            // Both ids arrive as strings and are sent as integers, so "42" becomes 42. A null id
            // stays a null value under its key. A non-numeric id makes parseInt throw
            // NumberFormatException here, before anything is enqueued, and the exception reaches
            // the caller of addOccupants.
            passenger.put("manifestId",
                    item.getManifestId() != null ?
                            Integer.valueOf(Integer.parseInt(item.getManifestId())) : null);
            passenger.put("personId",
                    item.getPersonId() != null ?
                            Integer.valueOf(Integer.parseInt(item.getPersonId())) : null);
            // The remaining fields are copied unchanged, nulls included.
            passenger.put("type", item.getType());
            passenger.put("street", item.getStreet());
            passenger.put("postalCode", item.getPostalCode());
            passenger.put("city", item.getCity());
            passenger.put("state", item.getState());

            newAddedOccupants.add(passenger);
        }

        occupants.put("occupants", newAddedOccupants);
        Call<AlteredOccupantsPOJO> call = valroZoInterface.addOccupants(occupants);

        call.enqueue(new retrofit2.Callback<AlteredOccupantsPOJO>() {
            @Override
            public void onResponse(Call<AlteredOccupantsPOJO> call, Response<AlteredOccupantsPOJO> response) {
                // Runs before the body is read, so the listener hears about every completed reply,
                // whatever it contains.
                listener.onResponse();
                if (response.body() != null) {
                    handleResponse(response, listener);
                } else {
                    // Retrofit returns a null body for unsuccessful HTTP status codes, so those
                    // replies get this generic message.
                    listener.onError("Invalid response from server");
                }
            }

            @Override
            public void onFailure(Call<AlteredOccupantsPOJO> call, Throwable t) {
                listener.onResponse();
                handleFailure(t, listener);
            }
        });
    }

    /**
     * Tells the listener first, then logs the throwable's message under this class's logger tag.
     */
    final void handleFailure(Throwable t, OnOccuAddedListener listener) {
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this,t.getMessage(),null);
    }

    /**
     * The two checks are independent. A body with both a response and an error calls onSuccess and
     * then the error path. A body with neither calls nothing beyond onResponse.
     */
    final void handleResponse(Response<AlteredOccupantsPOJO> response, OnOccuAddedListener listener) {
        AlteredOccupantsPOJO occupantsPOJO = response.body();

        if (occupantsPOJO != null &&
                occupantsPOJO.getResponse() != null) {
            AlteredOccupants alteredOccupants = occupantsPOJO.getResponse();
            // Saved only alongside a successful response, so an error-only body leaves the stored
            // status unchanged.
            Preferences.Companion.saveSystemStatus(mContext,occupantsPOJO.getSystemStatus());
            listener.onSuccess(alteredOccupants);
        }

        if (occupantsPOJO != null &&
                occupantsPOJO.getError() != null) {
            ValroZoError error = occupantsPOJO.getError();
            // Error code 104 means the API token is no longer valid
            if (error != null && error.getCode() != null
                    && error.getCode() == 104) {
                listener.onInvalidToken();
                // Returning keeps an expired token from also producing a generic error message.
                return;
            }

            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(error.getCode()));
        }

    }

    public final Context getMContext() {
        return this.mContext;
    }

    /**
     * onResponse comes first on every reply or failure, and the other callbacks follow depending
     * on the body.
     */
    public interface OnOccuAddedListener {
        void onInvalidToken();
        void onSuccess(AlteredOccupants occupants);
        void onError(String errorMsg);
        void onResponse();
    }

    @Override
    public String getLoggerTag() {
        // Kotlin interface defaults live in DefaultImpls rather than in Java default methods, so
        // this class delegates to it explicitly.
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }
}
