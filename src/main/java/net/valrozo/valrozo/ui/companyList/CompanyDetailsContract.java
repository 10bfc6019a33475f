/*
 * Pairs a details presenter with a view that shows and hides progress, receives the loaded Contact
 * together with a list position, or shows an error or invalid token.
 */
package net.valrozo.valrozo.ui.companyList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.base.DetailsPresenter;
import net.valrozo.valrozo.ui.base.DetailsView;

public interface CompanyDetailsContract {

	interface View extends DetailsView<Presenter> {

		void sendToDetails(Contact response, int position);
		void showDetailsProgress();
		void hideProgress();
		void showDetailsError(String errorMessage);
		void onInvalidToken();
	}

	interface Presenter extends DetailsPresenter {
	}
}
