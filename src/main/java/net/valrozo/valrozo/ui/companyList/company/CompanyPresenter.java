/*
 * Validates the company form and relays a company save to CompanyInteractor, turning its callbacks
 * into view updates. setCompany shows progress and passes this presenter as the listener. The
 * interactor later calls onResponse to hide progress, then onSuccess, onError or onInvalidToken
 * for the outcome. Every view call is skipped when the view is null.
 */
package net.valrozo.valrozo.ui.companyList.company;

import kotlin.text.StringsKt;

import org.jetbrains.anko.AndroidDialogsKt;

import android.content.Context;
import android.widget.EditText;

import org.jetbrains.annotations.NotNull;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;

public final class CompanyPresenter implements CompanyContract.Presenter, CompanyInteractor.OnSetCompanyListener {

    public enum Action {
        ADD, UPDATE
    }

    /**
     * May be null; each view call below is guarded, so a null view still lets the save run.
     */
    private CompanyContract.View setCompanyView;
    private final CompanyInteractor companyInteractor;

    public CompanyPresenter(CompanyContract.View setCompanyView,
                            @NotNull CompanyInteractor companyInteractor) {
        this.setCompanyView = setCompanyView;
        this.companyInteractor = companyInteractor;
    }

    @Override
    public void start() {
    }

    /**
     * Trims surrounding whitespace before the empty check, so a name of only spaces such as "   "
     * gives length 0, shows the alert and returns false.
     */
    @Override
    public boolean isCompanyValid(@NotNull Context mContext, @NotNull EditText et_companyName) {

        boolean isCompanyNameValid = true;

        // Company Name Validation
        if (StringsKt.trim(et_companyName.getText().toString()).toString().length() == 0) {
            AndroidDialogsKt.alert(mContext,
                    mContext.getString(R.string.err_companyName),
                    "Oops!", null).show();
            isCompanyNameValid = false;
        }

        return isCompanyNameValid;
    }

    @Override
    public void setCompany(Contact contact, Action action) {
        if (setCompanyView != null) {
            setCompanyView.showProgress();
        }
        // The presenter is passed as the listener, so the outcome comes back through the callbacks
        // below.
        companyInteractor.setCompany(contact, action, this);
    }

    @Override
    public void onResponse() {
        if (setCompanyView != null) {
            setCompanyView.hideProgress();
        }
    }

    @Override
    public void onError(@NotNull String error) {
        if (setCompanyView != null) {
            setCompanyView.showError(error);
        }
    }

    @Override
    public void onInvalidToken() {
        if (setCompanyView != null) {
            setCompanyView.onInvalidToken();
        }
    }

    @Override
    public void onSuccess(Contact contact) {
        if (setCompanyView != null) {
            setCompanyView.navigateToList(contact);
        }
    }
}
