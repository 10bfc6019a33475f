/*
 * Declares the delete pair: a view with error, invalid-token and removeFromList callbacks, and a
 * presenter whose deleteSharedContact takes a string id of the same type.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox;

import net.valrozo.valrozo.ui.base.DeletePresenter;
import net.valrozo.valrozo.ui.base.DeleteView;

public interface SharedContactDeleteContract {

    interface View extends DeleteView<SharedContactDeleteContract.Presenter> {

        void showError(String error);

        void onInvalidToken();

        void removeFromList(String id);
    }


    interface Presenter extends DeletePresenter {

        void deleteSharedContact(String id);

    }
}
