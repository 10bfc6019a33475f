/*
 * Fetches the country list from the remote API with the token saved in Preferences and reports the
 * outcome to an OnCountriesListener. loadCountries enqueues the request asynchronously. Both
 * Retrofit callbacks first call onResponse. A null body or a transport failure then becomes
 * onError, while a parsed body goes through handleResponse. handleResponse saves the returned
 * SystemStatus before delivering the countries, and turns an API error into onInvalidToken or into
 * a message from ValroZoClient.
 */
package net.valrozo.valrozo.ui.selectors.selectCountry;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AnkoLogger;
import org.jetbrains.anko.LoggingKt;

import retrofit2.Response;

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

public final class SelectCountryInteractor implements AnkoLogger {

    private final Context mContext;

    public SelectCountryInteractor(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Java has to call the Kotlin interface's default body through DefaultImpls explicitly to get
     * Anko's default tag.
     */
    @Override
    public String getLoggerTag() {
        return AnkoLogger.DefaultImpls.getLoggerTag(this);
    }

    public final void loadCountries(final OnCountriesListener listener) {

        // A client is built on each call, so whatever token is saved at that moment is used;
        // enqueue returns at once and the callbacks run later.
        ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(mContext)).getCountryList().enqueue(
                new retrofit2.Callback<CountryListPOJO>() {
                    @Override
                    public void onResponse(Call<CountryListPOJO> call, Response<CountryListPOJO> result) {
                        // onResponse fires before any outcome callback, so the listener learns the
                        // request has ended before it learns the result.
                        listener.onResponse();
                        // Retrofit leaves body null for a non-2xx reply, so such replies stop here
                        // with a fixed message.
                        if (result.body() == null) {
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

    /**
     * The response check and the error check are independent ifs, not else-branches.
     */
    final void handleResponse(Response<CountryListPOJO> result, OnCountriesListener listener) {
        CountryListPOJO countryListPOJO = result.body();

        if (countryListPOJO != null && countryListPOJO.getResponse() != null) {
            ArrayList<Country> countries = countryListPOJO.getResponse();

            SystemStatus systemStatus = countryListPOJO.getSystemStatus();
            // checkNotNull throws NullPointerException when a body with a response lacks
            // systemStatus; the status is stored before the listener sees the countries.
            Intrinsics.checkNotNull(systemStatus);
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

            // Any other code, including a null one, is mapped to a user message by
            // getAppropriateMessage.
            Integer errorCode = error != null ? error.getCode() : null;
            listener.onError(ValroZoClient.INSTANCE.getAppropriateMessage(errorCode));
        }
    }

    final void handleFailure(Throwable e, OnCountriesListener listener) {
        // The listener gets a readable error string first, then the raw exception message is
        // logged.
        Intrinsics.checkNotNull(e);
        listener.onError(AppConstants.Companion.getErrorString(e));
        LoggingKt.error(this, e.getMessage(), null);
    }

    public final Context getMContext() {
        return mContext;
    }

    /**
     * Callbacks from the interactor; onResponse always comes first, followed by the outcome
     * callbacks.
     */
    public interface OnCountriesListener {

        void onResponse();

        void onError(String error);

        void onInvalidToken();

        void onSuccess(ArrayList<Country> countries);
    }
}
