/*
 * Deletes a set of passengers on the server and reports the outcome through an
 * OnOccuRemovedListener. removeOccupants joins the passengers' ids into a single string and passes
 * it to deleteOccupants on a client built from the stored token. The callback signals onResponse
 * first, then routes a parsed body to handleResponse, a missing body to a fixed message, and a
 * transport failure to handleFailure. When a body carries a response, its system status is saved
 * in Preferences before onSuccess.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.AlteredOccupantsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredOccupants;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class RemoveOccupantsInteractor implements AnkoLogger {

    /**
     * Used to read the API token for each request and to save the system status after a successful
     * one.
     */
    private final Context mContext;

    public RemoveOccupantsInteractor(Context context) {
        mContext = context;
    }

    /**
     * Only each passenger's id is sent; all other fields of the passengers are ignored.
     */
    public final void removeOccupants(ArrayList<Passenger> updatedOccupants, final OnOccuRemovedListener listener) {
        ValroZoInterface valroZoInterface = ValroZoClient.INSTANCE.create(
                Preferences.Companion.getAPIToken(mContext));

        // Comma-separated list of passenger ids, each followed by a comma
        StringBuilder occupants = new StringBuilder("");
        for (Passenger occupant : updatedOccupants) {
            // For example, ids 7 and 9 give "7,9,". An empty list gives an empty string, and the
            // request is still sent with it.
            occupants.append(occupant.getPassengerId() + ",");
        }

        Call<AlteredOccupantsPOJO> call = valroZoInterface.
                deleteOccupants(occupants.toString());

        call.enqueue(new retrofit2.Callback<AlteredOccupantsPOJO>() {
            @Override
            public void onResponse(Call<AlteredOccupantsPOJO> call, Response<AlteredOccupantsPOJO> response) {
                // Runs before the body is read, so the listener hears about every completed reply.
                listener.onResponse();
                if (response.body() != null) {
                    handleResponse(response, listener);
                } else {
                    // Retrofit returns a null body for unsuccessful HTTP status codes, so those
                    // replies end here.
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
    final void handleFailure(Throwable t, OnOccuRemovedListener listener) {
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    /**
     * The two checks are independent. A body with both fields calls onSuccess and then the error
     * path. A body with neither calls nothing beyond onResponse.
     */
    final void handleResponse(Response<AlteredOccupantsPOJO> response, OnOccuRemovedListener listener) {
        AlteredOccupantsPOJO occupantsPOJO = response.body();

        if (occupantsPOJO != null &&
                occupantsPOJO.getResponse() != null) {
            AlteredOccupants alteredOccupants = occupantsPOJO.getResponse();
            // Saved only with a successful response, so an error-only body keeps the previous
            // status.
            Preferences.Companion.saveSystemStatus(mContext, occupantsPOJO.getSystemStatus());
            listener.onSuccess(alteredOccupants);
        }

        if (occupantsPOJO != null &&
                occupantsPOJO.getError() != null) {
            ValroZoError error = occupantsPOJO.getError();
            // Error code 104 means the API token is no longer valid
            if (error != null && error.getCode() != null
                    && error.getCode() == 104) {
                listener.onInvalidToken();
                // Returning prevents an expired token from also producing a generic error.
                return;
            }

            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(error.getCode()));
        }
    }

    public final Context getMContext() {
        return this.mContext;
    }

    /**
     * onResponse precedes the other callbacks on every reply or failure.
     */
    public interface OnOccuRemovedListener {
        void onInvalidToken();
        void onSuccess(AlteredOccupants occupants);
        void onError(String errorMsg);
        void onResponse();
    }

    @Override
    public String getLoggerTag() {
        // Kotlin interface defaults are compiled into DefaultImpls, so this Java class must call
        // it explicitly.
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }
}
