package net.valrozo.valrozo.ui.selectors.selectCountry;

import A0.c_2;

import H0.k_2;
import H0.p_2;

import J0.q_2;

import android.content.Context;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.CountryListPOJO;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.data.remote.response.pojo.model.ValroZoError;
import net.valrozo.valrozo.data.remote.response.pojo.model.SystemStatus;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import retrofit2.Call;

public final class SelectCountryInteractor implements k_2 {

    private final Context mContext;

    public SelectCountryInteractor(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public String getLoggerTag() {
        return k_2.a_2.a(this);
    }

    public final void loadCountries(final OnCountriesListener listener) {

        ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext)).getCountryList().enqueue(
                new J0.c_2<CountryListPOJO>() {
                    @Override
                    public void onResponse(Call<CountryListPOJO> call, q_2<CountryListPOJO> result) {
                        listener.onResponse();
                        if (result == null) {
                            listener.onError("Invalid response from server");
                            return;
                        }

                        handleResponse(result, listener);
                    }

                    @Override
                    public void onFailure(Call<CountryListPOJO> call, Throwable e) {
                        listener.onResponse();
                        handleFailure(e, listener);
                    }
                }
        );
    }

    final void handleResponse(q_2<CountryListPOJO> result, OnCountriesListener listener) {
        CountryListPOJO countryListPOJO = result.a();

        if (countryListPOJO != null && countryListPOJO.getResponse() != null) {
            ArrayList<Country> countries = countryListPOJO.getResponse();

            SystemStatus systemStatus = countryListPOJO.getSystemStatus();
            c_2.c(systemStatus);
            Preferences.Companion.saveSystemStatus(mContext, systemStatus);

            listener.onSuccess(countries);
        }

        if (countryListPOJO != null && countryListPOJO.getError() != null) {
            ValroZoError error = countryListPOJO.getError();

            //invalid Token error
            if (error != null && error.getCode() != null && error.getCode() == 104) {
                listener.onInvalidToken();
                return;
            }

            Integer errorCode = error != null ? error.getCode() : null;
            c_2.c(errorCode);
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(errorCode));
        }
    }

    final void handleFailure(Throwable e, OnCountriesListener listener) {
        c_2.c(e);
        listener.onError(AppConstants.Companion.getErrorString(e));
        p_2.c(this, e.getMessage(), null, 2, null);
    }

    public final Context getMContext() {
        return mContext;
    }

    public interface OnCountriesListener {

        void onResponse();

        void onError(String error);

        void onInvalidToken();

        void onSuccess(ArrayList<Country> countries);
    }
}
