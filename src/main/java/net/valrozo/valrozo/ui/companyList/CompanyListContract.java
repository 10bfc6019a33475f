/*
 * Pairs the company-list presenter, which declares nothing beyond BasePresenter, with a view that
 * shows progress, displays the loaded Contact list, or shows an error or invalid token.
 */
package net.valrozo.valrozo.ui.companyList;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface CompanyListContract {
	interface View extends BaseView<Presenter> {

		void showCompanies(ArrayList<Contact> contacts);
		void showError(String errorMessage);
		void onInvalidToken();
		void showProgress();
		void hideProgress();
	}

	interface Presenter extends BasePresenter { }
}
