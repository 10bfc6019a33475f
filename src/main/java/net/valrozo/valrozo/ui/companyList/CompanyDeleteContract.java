/*
 * Pairs a presenter that accepts a Contact to delete with a view that removes the deleted
 * company's ID from its list, shows an error, or handles an invalid token.
 */
package net.valrozo.valrozo.ui.companyList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.base.DeletePresenter;
import net.valrozo.valrozo.ui.base.DeleteView;

public interface CompanyDeleteContract {
	interface View extends DeleteView<Presenter> {

		void removeFromList(String companyID);
		void showError(String errorMessage);
		void onInvalidToken();
	}

	interface Presenter extends DeletePresenter {
		void deleteCompany(Contact company);
	}
}
