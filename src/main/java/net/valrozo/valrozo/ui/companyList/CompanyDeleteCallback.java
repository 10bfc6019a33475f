/*
 * Relays the result of the asynchronous company-delete request. Each outcome first calls the
 * listener's onResponse. It then either reports a fixed error or hands the response or failure
 * back to the CompanyDeleteInteractor that enqueued the call.
 */
package net.valrozo.valrozo.ui.companyList;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import net.valrozo.valrozo.data.remote.response.pojo.ShareDeleteCommonPOJO;

public final class CompanyDeleteCallback implements Callback<ShareDeleteCommonPOJO> {

	private final CompanyDeleteInteractor.OnCompanyDeleteListener listener;
	private final CompanyDeleteInteractor interactor;

	CompanyDeleteCallback(CompanyDeleteInteractor.OnCompanyDeleteListener listener, CompanyDeleteInteractor interactor) {
		this.listener = listener;
		this.interactor = interactor;
	}

	@Override
	public void onResponse(Call<ShareDeleteCommonPOJO> call, Response<ShareDeleteCommonPOJO> response) {
		listener.onResponse();

		// Retrofit leaves the body null for non-2xx replies, so those never reach handleResponse.
		if(response.body() == null){
			listener.onError("Invalid response from server");
		}else {
			interactor.handleResponse(response, listener);
		}
	}

	@Override
	public void onFailure(Call<ShareDeleteCommonPOJO> call, Throwable t) {
		listener.onResponse();

		interactor.handleFailure(t, listener);
	}
}
