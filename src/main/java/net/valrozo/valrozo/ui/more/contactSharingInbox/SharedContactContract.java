/*
 * Declares the pair of interfaces for the shared-contacts inbox: a view with progress, error,
 * invalid-token and list-display callbacks, and a presenter that adds nothing to its base
 * presenter type.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.SharedContact;
import net.valrozo.valrozo.ui.base.SharedContactView;

public interface SharedContactContract {

    interface View extends SharedContactView<SharedContactContract.Presenter> {

        void showProgress();

        void hideProgress();

        void showError(String error);

        void showSharedContacts(ArrayList<SharedContact> sharedContactList);

        void onInvalidToken();

    }


    interface Presenter extends net.valrozo.valrozo.ui.base.SharedContactPresenter {

    }
}
