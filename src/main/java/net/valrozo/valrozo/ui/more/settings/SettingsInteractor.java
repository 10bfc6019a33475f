package net.valrozo.valrozo.ui.more.settings;

import A0.Checks;

import H0.Loggable;
import H0.Logger;

import J0.ApiCallback;
import J0.ApiResponse;

import android.content.Context;

import java.util.Objects;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.UserPreferencePOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SettingsInteractor implements Loggable {
    private final Context mContext;

    public SettingsInteractor(Context context) {
        Checks.checkParameter(context, "mContext");
        this.mContext = context;
    }

    public final Context getMContext() {
        return mContext;
    }

    public final void loadMyPreference(final OnAccountListener listener) {
        Checks.checkParameter(listener, "listener");
        ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext)).getMyPreference()
                .enqueue(new ApiCallback<UserPreferencePOJO>() {

                    @Override
                    public void onResponse(Call<UserPreferencePOJO> call, ApiResponse<UserPreferencePOJO> response) {
                        listener.onResponse();
                        if (response == null) {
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
    final void handleResponse(ApiResponse<UserPreferencePOJO> response, OnAccountListener listener) {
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
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(Objects.requireNonNull(error.getCode())));
        }
    }

    final void handleFailure(Throwable t, OnAccountListener listener) {
        Objects.requireNonNull(t);
        listener.onError(AppConstants.Companion.getErrorString(t));
        Logger.log(this, t.getMessage(), null, 2, null);
    }

    public interface OnAccountListener {

        void onResponse();

        void onSuccess(UserPreference userPreference);

        void onError(String errorMessage);

        void onInvalidToken();
    }

    @Override
    public String getLoggerTag() {
        return Loggable.Defaults.getLoggerTag(this);
    }
}
