/*
 * Contract for the single-contact screen: a view for progress, errors, token expiry and returning
 * a contact to the list, and a presenter that validates fields and sets a contact.
 */
package net.valrozo.valrozo.ui.personList.person;

import android.content.Context;
import android.widget.EditText;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface PersonContract {

    interface View extends BaseView<Presenter> {

        void showProgress();

        void hideProgress();

        void showError(String error);

        void navigateToList(Contact contact);

        void onInvalidToken();

    }

    // Presenter Interface

    interface Presenter extends BasePresenter {
        /**
         * Validates directly against the name and email input widgets.
         */
        boolean isPersonValid(Context mContext, EditText et_name, EditText et_email);

        void setPerson(Contact item, PersonPresenter.Action action);
    }
}
