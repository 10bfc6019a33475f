/*
 * Declares the two sides of the company edit screen. The view shows progress and errors, leaves
 * with the saved contact, and handles an expired token. The presenter checks the name field and
 * sends a contact with an ADD or UPDATE action. CompanyActivity implements the view.
 */
package net.valrozo.valrozo.ui.companyList.company;

import android.content.Context;
import android.widget.EditText;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface CompanyContract {

    interface View extends BaseView<CompanyContract.Presenter> {

        void showProgress();
        void hideProgress();

        void showError(String error);
        void onInvalidToken();

        void navigateToList(Contact contact);
    }

    interface Presenter extends BasePresenter {

        boolean isCompanyValid(Context mContext, EditText et_companyName);
        void setCompany(Contact contact, CompanyPresenter.Action action);
    }
}
