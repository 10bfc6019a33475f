/*
 * Fetches a list of airports from the remote API in a background call and reports the outcome
 * through the OnAuthUSAPListListener callbacks. loadAuthUSAPList builds a client with the stored
 * API token and enqueues the request. Each callback first signals onResponse, then hands a
 * non-null body to handleResponse or a transport error to handleFailure. handleResponse stores the
 * returned system status in Preferences before passing the list on, and maps API error codes
 * either to onInvalidToken or to a readable message.
 */
package net.valrozo.valrozo.ui.more.authUSAirportList;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.AirportsPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AuthUSAPListInteractor implements AnkoLogger {
    private final Context mContext;

    /**
     * The list and the error are checked independently, so a body carrying both produces onSuccess
     * followed by onInvalidToken or onError, while a body with neither produces no callback beyond
     * onResponse.
     */
    final void handleResponse(Response<AirportsPOJO> apiResponse, AuthUSAPListInteractor.OnAuthUSAPListListener listener) {
        AirportsPOJO responseBody = apiResponse.body();
        ArrayList<Airport> responseList = responseBody != null ? responseBody.getResponse() : null;
        if (responseList != null) {
            ArrayList<Airport> response = responseList;
            Preferences.Companion preferences = Preferences.Companion;
            Context context = this.mContext;
            SystemStatus systemStatus = responseBody.getSystemStatus();
            // Throws if the list is present but the system status is missing, so onSuccess is not
            // reached in that case.
            Intrinsics.checkNotNull(systemStatus);
            preferences.saveSystemStatus(context, systemStatus);
            listener.onSuccess(response);
        }

        ValroZoError error = responseBody != null ? responseBody.getError() : null;
        if (error != null) {
            Integer code = error.getCode();
            // 104: the API token is no longer valid
            if (code != null && code == 104) {
                listener.onInvalidToken();
                return;
            }

            // Any other code, including a null code, is turned into display text by the client.
            ValroZoClient client = ValroZoClient.INSTANCE;
            Integer errorCode = error.getCode();
            listener.onError(client.getAppropriateMessage(errorCode));
        }
    }

    final void handleFailure(Throwable e, AuthUSAPListInteractor.OnAuthUSAPListListener listener) {
        AppConstants.Companion appConstants = AppConstants.Companion;
        // A null throwable throws here before the listener is told anything.
        Intrinsics.checkNotNull(e);
        listener.onError(appConstants.getErrorString(e));
        // Logged under the tag from getLoggerTag, after the listener has already been notified.
        LoggingKt.error(this, e.getMessage(), null);
    }

    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public final void loadAuthUSAPList(final AuthUSAPListInteractor.OnAuthUSAPListListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        ValroZoClient client = ValroZoClient.INSTANCE;
        String apiToken = Preferences.Companion.getAPIToken(this.mContext);
        // The callback runs asynchronously and captures the listener, so the listener must stay
        // usable until the request finishes.
        client.create(apiToken).getAuthUSAPList().enqueue(new Callback<AirportsPOJO>() {
            @Override
            public void onResponse(Call<AirportsPOJO> call, Response<AirportsPOJO> response) {
                // Called ahead of every result callback in both branches, so a listener can clear
                // its loading state first.
                listener.onResponse();
                if (response.body() == null) {
                    // A null body is reported with a fixed message instead of going through
                    // handleResponse.
                    listener.onError("Invalid response from server");
                } else {
                    handleResponse(response, listener);
                }
            }

            @Override
            public void onFailure(Call<AirportsPOJO> call, Throwable t) {
                listener.onResponse();
                handleFailure(t, listener);
            }
        });
    }

    public AuthUSAPListInteractor(Context mContext) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.mContext = mContext;
    }

    /**
     * For each finished request, onResponse comes first, followed by whichever result callbacks
     * handleResponse or handleFailure choose.
     */
    public interface OnAuthUSAPListListener {
        void onSuccess(ArrayList<Airport> mList);

        void onError(String error);

        void onInvalidToken();

        void onResponse();
    }
}
