/*
 * Declares the view side of the person list screen: it shows and hides progress, displays a list
 * of contacts, shows an error message and reacts to an invalid token. The presenter side adds
 * nothing to BasePresenter.
 */
package net.valrozo.valrozo.ui.personList;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface PersonListContract {

    interface View extends BaseView<Presenter> {

        void showProgress();

        void hideProgress();

        void showPersons(ArrayList<Contact> contacts);

        void onInvalidToken();

        void showError(String message);
    }

    interface Presenter extends BasePresenter {
    }
}
