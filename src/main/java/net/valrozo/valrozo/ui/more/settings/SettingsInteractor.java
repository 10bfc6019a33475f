/*
 * Fetches the signed-in user's preferences from the remote API and reports the outcome through
 * OnPreferenceListener. loadMyPreference sends an asynchronous request authorised with the token
 * held in Preferences. Its Retrofit callback first signals onResponse, then passes a body to
 * handleResponse or a transport failure to handleFailure. handleResponse saves the server's system
 * status on success and maps error codes: code 104 goes to onInvalidToken, and any other code
 * becomes a message from ValroZoClient. The stored Context is used both to read the token and to
 * save the status.
 */
package net.valrozo.valrozo.ui.more.settings;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;

import java.util.Objects;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.UserPreferencePOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SettingsInteractor implements AnkoLogger {
    private final Context mContext;

    public SettingsInteractor(Context context) {
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.mContext = context;
    }

    public final Context getMContext() {
        return mContext;
    }

    /**
     * Returns at once, and every outcome reaches the listener later through the enqueued callback.
     */
    public final void loadMyPreference(final OnPreferenceListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext)).getMyPreference()
                .enqueue(new Callback<UserPreferencePOJO>() {

                    @Override
                    public void onResponse(Call<UserPreferencePOJO> call, Response<UserPreferencePOJO> response) {
                        // onResponse is sent before any result so callers can hide progress
                        // whether or not the call worked. Retrofit leaves body null for
                        // unsuccessful HTTP replies, and those get a fixed generic message.
                        listener.onResponse();
                        if (response.body() == null) {
                            listener.onError("Invalid response from server");
                        } else {
                            handleResponse(response, listener);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserPreferencePOJO> call, Throwable t) {
                        listener.onResponse();
                        handleFailure(t, listener);
                    }
                });
    }

    @SuppressWarnings("ConstantConditions")
    final void handleResponse(Response<UserPreferencePOJO> response, OnPreferenceListener listener) {
        UserPreferencePOJO userPreferencePOJO = response.body();
        if (userPreferencePOJO != null && userPreferencePOJO.getResponse() != null) {
            UserPreference userPreference = userPreferencePOJO.getResponse();
            Preferences.Companion.saveSystemStatus(mContext, Objects.requireNonNull(userPreferencePOJO.getSystemStatus()));
            listener.onSuccess(userPreference);
        }

        if (userPreferencePOJO != null && userPreferencePOJO.getError() != null) {
            ValroZoError error = userPreferencePOJO.getError();
            // Error code 104 signals an invalid API token
            if(error != null && Integer.valueOf(104).equals(error.getCode())){
                listener.onInvalidToken();
                return;
            }
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(error.getCode()));
        }
    }

    /**
     * Shows a user-facing string that AppConstants builds from the throwable, then logs the raw
     * message under this class's Anko tag.
     */
    final void handleFailure(Throwable t, OnPreferenceListener listener) {
        Objects.requireNonNull(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        LoggingKt.error(this, t.getMessage(), null);
    }

    public interface OnPreferenceListener {

        void onResponse();

        void onSuccess(UserPreference userPreference);

        void onError(String errorMessage);

        void onInvalidToken();
    }

    /**
     * A Java class implementing AnkoLogger must forward to DefaultImpls, because Kotlin interface
     * defaults are not inherited here.
     */
    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }
}
