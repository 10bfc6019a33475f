/*
 * Connects the delete view to its interactor: deleteCompany hands the Contact to the interactor
 * with this presenter as the listener, and the interactor's success, error and invalid-token
 * callbacks are passed on to the view.
 */
package net.valrozo.valrozo.ui.companyList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;

public final class CompanyDeletePresenter implements CompanyDeleteContract.Presenter, CompanyDeleteInteractor.OnCompanyDeleteListener {
	private CompanyDeleteContract.View deleteCompanyView;
	private final CompanyDeleteInteractor companyDeleteInteractor;

	/**
	 * A null view is accepted, and each forwarding callback then does nothing instead of throwing.
	 */
	public CompanyDeletePresenter(CompanyDeleteContract.View view, CompanyDeleteInteractor interactor){
		deleteCompanyView = view;
		companyDeleteInteractor = interactor;
	}

	@Override
	public void deleteCompany(Contact company) {
		companyDeleteInteractor.deleteCompany(company, this);
	}

	/**
	 * The view is not told when a response arrives, so no progress state is changed here.
	 */
	@Override
	public void onResponse() {
	}

	@Override
	public void onSuccess(String deletedCompanyID) {
		if (deleteCompanyView != null) {
			deleteCompanyView.removeFromList(deletedCompanyID);
		}
	}

	@Override
	public void onError(String errorMessage) {
		if (deleteCompanyView != null) {
			deleteCompanyView.showError(errorMessage);
		}
	}

	@Override
	public void onInvalidToken() {
		if (deleteCompanyView != null) {
			deleteCompanyView.onInvalidToken();
		}
	}
}
