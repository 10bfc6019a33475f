/*
 * Pairs a contact-list view with a presenter that deletes a Contact; the view removes entries by
 * id string.
 */
package net.valrozo.valrozo.ui.personList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.base.DeletePresenter;
import net.valrozo.valrozo.ui.base.DeleteView;

public interface PersonDeleteContract {

    interface View extends DeleteView<Presenter> {
        void removeFromList(String id);

        void showError(String message);

        void onInvalidToken();
    }

    interface Presenter extends DeletePresenter {
        void deletePerson(final Contact contact);

    }
}
