/*
 * Loads the company list: start shows progress and asks the interactor to load companies with this
 * presenter as listener, and the interactor's callbacks hide progress, show the list or report
 * errors and invalid tokens.
 */
package net.valrozo.valrozo.ui.companyList;

import java.util.ArrayList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;

public final class CompanyListPresenter implements CompanyListContract.Presenter, CompanyListInteractor.OnCompaniesListener {

	private final CompanyListContract.View companyListView;
	private final CompanyListInteractor companyListInteractor;

	public CompanyListPresenter(CompanyListContract.View view, CompanyListInteractor interactor){
		companyListView = view;
		companyListInteractor = interactor;
	}

	/**
	 * Progress is shown before the load call, so a callback that arrives during loadCompanies is
	 * not followed by a late showProgress.
	 */
	@Override
	public void start() {
		if(companyListView != null){
			companyListView.showProgress();
		}
		companyListInteractor.loadCompanies(this);
	}

	@Override
	public void onResponse() {
		if(companyListView != null){
			companyListView.hideProgress();
		}
	}

	@Override
	public void onSuccess(ArrayList<Contact> companies) {
		if(companyListView != null){
			companyListView.showCompanies(companies);
		}
	}

	@Override
	public void onError(String error) {
		if(companyListView != null){
			companyListView.showError(error);
		}
	}

	@Override
	public void onInvalidToken() {
		if(companyListView != null){
			companyListView.onInvalidToken();
		}
	}

}
