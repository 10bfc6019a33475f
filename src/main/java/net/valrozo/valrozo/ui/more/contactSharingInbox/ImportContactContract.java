/*
 * Declares a view and presenter pair for importing a contact identified by a string id.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox;

import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface ImportContactContract {
    /**
     * The view is bound to this contract's presenter type through BaseView's type parameter.
     */
    interface View extends BaseView<Presenter> {

        void showProgress();

        void hideProgress();

        void showError(String error);

        void onInvalidToken();

        void onContactImported(String id);
    }

    interface Presenter extends BasePresenter {

        void importContact(String id);

    }
}
