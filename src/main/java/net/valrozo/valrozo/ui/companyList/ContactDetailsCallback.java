/*
 * Relays the result of a single-contact request to its listener. The position given at
 * construction is kept and passed to handleResponse so it can reach onSuccess. Every outcome calls
 * onResponse first, and the failure path does not carry the position.
 */
package net.valrozo.valrozo.ui.companyList;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import net.valrozo.valrozo.data.remote.response.pojo.ContactPOJO;

public final class ContactDetailsCallback implements Callback<ContactPOJO> {

	private final CompanyDetailsInteractor.OnContactDetailsListener listener;
	private final CompanyDetailsInteractor interactor;
	private final int position;

	ContactDetailsCallback(CompanyDetailsInteractor.OnContactDetailsListener listener, CompanyDetailsInteractor interactor, int position) {
		this.listener = listener;
		this.interactor = interactor;
		this.position = position;
	}

	@Override
	public void onResponse(Call<ContactPOJO> call, Response<ContactPOJO> response) {
		listener.onResponse();

		// A null body, which Retrofit gives for non-2xx replies, gets this fixed message instead
		// of reaching handleResponse.
		if(response.body() == null){
			listener.onError("Invalid response from server");
		}else {
			interactor.handleResponse(position,response, listener);
		}
	}

	@Override
	public void onFailure(Call<ContactPOJO> call, Throwable t) {
		listener.onResponse();

		interactor.handleFailure(t, listener);
	}
}
