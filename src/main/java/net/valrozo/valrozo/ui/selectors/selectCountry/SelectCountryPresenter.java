/*
 * Runs the country-selection screen. start shows progress on the view and asks the interactor to
 * load countries, passing this presenter as the listener. The interactor's callbacks are forwarded
 * to the view to hide progress, show an error, report an invalid token or show the list, and each
 * forward is skipped when the view is null.
 */
package net.valrozo.valrozo.ui.selectors.selectCountry;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Country;

public final class SelectCountryPresenter implements SelectCountryContract.Presenter, SelectCountryInteractor.OnCountriesListener {

    private final SelectCountryContract.View countriesView;
    private final SelectCountryInteractor selectCountryInteractor;

    public SelectCountryPresenter(SelectCountryContract.View countriesView, SelectCountryInteractor selectCountryInteractor) {
        this.countriesView = countriesView;
        this.selectCountryInteractor = selectCountryInteractor;
    }

    @Override
    public void start() {
        if (countriesView != null) {
            countriesView.showProgress();
        }

        // The load is requested even with a null view; its callbacks then do nothing.
        selectCountryInteractor.loadCountries(this);
    }

    @Override
    public void onResponse() {
        if (countriesView != null) {
            countriesView.hideProgress();
        }
    }

    @Override
    public void onError(String error) {
        if (countriesView != null) {
            countriesView.showError(error);
        }
    }

    @Override
    public void onInvalidToken() {
        if (countriesView != null) {
            countriesView.onInvalidToken();
        }
    }

    @Override
    public void onSuccess(ArrayList<Country> countries) {
        if (countriesView != null) {
            countriesView.showCountries(countries);
        }
    }
}
