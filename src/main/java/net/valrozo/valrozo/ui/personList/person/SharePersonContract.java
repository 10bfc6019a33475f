/*
 * Contract for sharing a person contact with another user by username: the presenter starts the
 * share, and the view shows progress, errors, an invalid token or the shared id.
 */
package net.valrozo.valrozo.ui.personList.person;

import net.valrozo.valrozo.ui.base.SharePresenter;
import net.valrozo.valrozo.ui.base.ShareView;

public interface SharePersonContract {

    interface View extends ShareView<Presenter> {

        void onInvalidToken();

        void showSharingProgress();
        void hideProgress();

        void showError(String error);

        void onContactShared(String id);

    }

    interface Presenter extends SharePresenter {

        void sharePerson(String toUsername, String contactId);

    }
}
