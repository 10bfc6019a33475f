/*
 * Loads one company's details for the view: getDetails shows progress and passes the ID, position
 * and this presenter as listener to the interactor, whose callbacks hide the progress, deliver the
 * Contact or report failures.
 */
package net.valrozo.valrozo.ui.companyList;

import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;

public final class CompanyDetailsPresenter implements CompanyDetailsContract.Presenter, CompanyDetailsInteractor.OnContactDetailsListener {

	private final CompanyDetailsContract.View companyDetailsView;
	private final CompanyDetailsInteractor companyDetailsInteractor;

	public CompanyDetailsPresenter(CompanyDetailsContract.View view, CompanyDetailsInteractor interactor){
		companyDetailsView = view;
		companyDetailsInteractor = interactor;
	}

	/**
	 * The position is only handed to the interactor here; onSuccess gets a position alongside the
	 * Contact and passes both to sendToDetails.
	 */
	@Override
	public void getDetails(String contactID, int position) {
		if(companyDetailsView != null){
			companyDetailsView.showDetailsProgress();
		}

		companyDetailsInteractor.getContactDetails(contactID,position,this);
	}

	/**
	 * Hides the progress that getDetails showed; the null checks make every callback do nothing
	 * when no view was given.
	 */
	@Override
	public void onResponse() {
		if(companyDetailsView != null){
			companyDetailsView.hideProgress();
		}
	}

	@Override
	public void onSuccess(Contact company, int position) {
		if(companyDetailsView != null){
			companyDetailsView.sendToDetails(company, position);
		}
	}

	@Override
	public void onError(String error) {
		if(companyDetailsView != null){
			companyDetailsView.showDetailsError(error);
		}
	}

	@Override
	public void onInvalidToken() {
		if(companyDetailsView != null){
			companyDetailsView.onInvalidToken();
		}
	}
}
