/*
 * Declares the view and presenter sides of the contact details screen. The view receives a fetched
 * Contact with its list index, progress changes, an error message or an invalid-token signal. The
 * presenter adds nothing to DetailsPresenter.
 */
package net.valrozo.valrozo.ui.personList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.base.DetailsPresenter;
import net.valrozo.valrozo.ui.base.DetailsView;

public interface PersonDetailsContract {

    interface View extends DetailsView<Presenter> {
        void sendToDetails(Contact contact, int index);

        void showDetailsProgress();

        void hideProgress();

        void showDetailsError(String message);

        void onInvalidToken();
    }

    interface Presenter extends DetailsPresenter {

    }
}
