/*
 * Sends the sign-up request to the remote API and reports the outcome to a listener. signUp builds
 * a nested parameter map and queues the call asynchronously. Both callbacks call onResponse first
 * and then route to handleResponse or handleFailure. A user in the reply has its API token,
 * username and system status stored in preferences before onSuccess. A server error code is turned
 * into a message for onError.
 */
package net.valrozo.valrozo.ui.user.signup;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.SetUserPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SetUser;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SignUpInteractor implements AnkoLogger {

    private final Context mContext;

    /**
     * Callbacks for one request: onResponse always comes first, and onError or onSuccess follow
     * depending on what the reply holds.
     */
    public interface OnSignUpListener {
        void onError(String error);

        void onResponse();

        void onSuccess();
    }

    public SignUpInteractor(Context mContext) {
        this.mContext = mContext;
    }

    final void handleResponse(Response response, OnSignUpListener listener) {
        SetUserPOJO pojo = (SetUserPOJO) response.body();
        // Success and error are checked independently. A body carrying both a user and an error
        // triggers onSuccess and then onError, and a body carrying neither triggers no further
        // callback.
        if ((pojo != null ? pojo.getResponse() : null) != null) {
            SetUser tokenUser = pojo.getResponse();
            String apiToken = String.valueOf(tokenUser != null ? tokenUser.getApi() : null);
            SetUser nameUser = pojo.getResponse();
            String username = String.valueOf(nameUser != null ? nameUser.getUsername() : null);
            // The token and username are saved before the system status check, so they stay stored
            // even if that check throws.
            Preferences.Companion.saveAPIToken(this.mContext, apiToken);
            Preferences.Companion.save(this.mContext, Preferences.STR_USERNAME, username);
            SystemStatus systemStatus = pojo.getSystemStatus();
            // Throws a NullPointerException when the body has a user but no system status, so
            // onSuccess is never reached in that case.
            Intrinsics.checkNotNull(systemStatus);
            Preferences.Companion.saveSystemStatus(this.mContext, systemStatus);
            listener.onSuccess();
        }
        if ((pojo != null ? pojo.getError() : null) != null) {
            ValroZoError error = pojo.getError();
            Integer errorCode = error != null ? error.getCode() : null;
            // The error code, which may be null, is mapped to a user-facing message by the client.
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(errorCode));
        }
    }

    final void handleFailure(Throwable t, OnSignUpListener listener) {
        Intrinsics.checkNotNull(t);
        // The listener receives a readable message built from the throwable, and the raw message
        // is logged under this object's logger tag.
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void signUp(String firstname, String lastname, String username, String senderID, String password, String promoCode, String clubMembership, String reference, final OnSignUpListener listener) {
        ValroZoClient client = ValroZoClient.INSTANCE;
        // The API client is built with the API token currently stored in preferences.
        ValroZoInterface valroZoInterface = client.create(Preferences.Companion.getAPIToken(this.mContext));
        HashMap<String, Object> params = new HashMap<>();
        // Personal details go into a nested subscriber map, while the credentials, client id,
        // promo code and club membership sit at the top level of the request.
        Map subscriber = new HashMap();
        subscriber.put("email", username);
        subscriber.put("senderId", senderID);
        subscriber.put("firstName", firstname);
        subscriber.put("lastName", lastname);
        // The referral field is always sent as an empty string, separate from the reference the
        // user typed.
        subscriber.put("referral", "");
        subscriber.put("reference", reference);
        params.put("username", username);
        params.put("password", password);
        params.put("clientId", client.getClientId());
        params.put("subscriber", subscriber);
        params.put("promoCode", promoCode);
        params.put("clubMembership", clubMembership);
        valroZoInterface.setUser(params).enqueue(new retrofit2.Callback<SetUserPOJO>() {
            @Override
            public void onFailure(Call<SetUserPOJO> call, Throwable t) {
                // onResponse runs before failure handling, so the progress indicator is hidden on
                // network failures as well.
                listener.onResponse();
                SignUpInteractor.this.handleFailure(t, listener);
            }

            @Override
            public void onResponse(Call<SetUserPOJO> call, Response<SetUserPOJO> response) {
                listener.onResponse();
                // Retrofit leaves the body null for unsuccessful HTTP statuses. Those replies end
                // here with a fixed message instead of reaching handleResponse.
                if (response.body() == null) {
                    listener.onError("Invalid response from server");
                } else {
                    SignUpInteractor.this.handleResponse(response, listener);
                }
            }
        });
    }
}
