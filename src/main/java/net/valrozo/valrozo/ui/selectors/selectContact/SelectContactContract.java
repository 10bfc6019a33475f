/*
 * Declares the contract for a contact-selection screen. The presenter drives the view through
 * progress, contact-list, error and invalid-token callbacks, and adds nothing beyond
 * BasePresenter.
 */
package net.valrozo.valrozo.ui.selectors.selectContact;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface SelectContactContract
{
    public interface Presenter extends BasePresenter
    {

    }

    public interface View extends BaseView<SelectContactContract.Presenter>
    {
        public abstract void
        showProgress();

        public abstract void
        hideProgress();

        public abstract void
        showContacts(ArrayList<Contact> arrayList);

        public abstract void
        showError(String string);

        /**
         * This is separate from showError, so the view can react to a rejected token apart from
         * ordinary error messages.
         */
        public abstract void
        onInvalidToken();
    }
}
