/*
 * Relays the result of the asynchronous company-list request. onResponse always reaches the
 * listener first. A missing body then becomes a fixed error, while a body or transport failure
 * goes back to the CompanyListInteractor.
 */
package net.valrozo.valrozo.ui.companyList;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import net.valrozo.valrozo.data.remote.response.pojo.ContactListPOJO;

public final class CompanyListCallback implements Callback<ContactListPOJO> {

	private final CompanyListInteractor.OnCompaniesListener listener;
	private final CompanyListInteractor interactor;

	CompanyListCallback(CompanyListInteractor.OnCompaniesListener listener, CompanyListInteractor interactor) {
		this.listener = listener;
		this.interactor = interactor;
	}

	@Override
	public void onResponse(Call<ContactListPOJO> call, Response<ContactListPOJO> response) {
		listener.onResponse();

		// Non-2xx replies have a null body in Retrofit and end here.
		if(response.body() == null){
			listener.onError("Invalid response from server");
		}else {
			interactor.handleResponse(response, listener);
		}
	}

	@Override
	public void onFailure(Call<ContactListPOJO> call, Throwable t) {
		listener.onResponse();

		interactor.handleFailure(t, listener);
	}
}
