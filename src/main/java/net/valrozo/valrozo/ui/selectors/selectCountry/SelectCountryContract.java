/*
 * Declares the contract for a country-selection screen, mirroring the contact contract. The view
 * gets progress, country-list, error and invalid-token callbacks, and the presenter adds nothing
 * beyond BasePresenter.
 */
package net.valrozo.valrozo.ui.selectors.selectCountry;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface SelectCountryContract
{
    public interface Presenter extends BasePresenter
    {

    }

    public interface View extends BaseView<SelectCountryContract.Presenter>
    {
        public abstract void
        showProgress();

        public abstract void
        hideProgress();

        public abstract void
        showCountries(ArrayList<Country> arrayList);

        public abstract void
        showError(String string);

        public abstract void
        onInvalidToken();
    }

}
