/*
 * Connects the account view to the interactor. start shows progress and passes this object as the
 * listener to loadMyAccount. The interactor's callbacks are forwarded to the matching view
 * methods, with onResponse hiding the progress.
 */
package net.valrozo.valrozo.ui.more.account;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserAccount;

public final class MyAccountPresenter implements MyAccountContract.Presenter,
				MyAccountInteractor.OnAccountListener {

	private final MyAccountContract.View myAccountView;
	private final MyAccountInteractor myAccountInteractor;

	public MyAccountPresenter(MyAccountContract.View myAccountView, MyAccountInteractor myAccountInteractor) {
		this.myAccountView = myAccountView;
		this.myAccountInteractor = myAccountInteractor;
	}

	@Override public void onResponse() {
		// Each callback checks the view for null, so with a null view the callbacks do nothing,
		// while start still asks the interactor to load.
		if (myAccountView != null)
			myAccountView.hideProgress();
	}

	@Override public void onSuccess(UserAccount userAccount) {
		if (myAccountView != null)
			myAccountView.showAccount(userAccount);
	}

	@Override public void onError(String errorMessage) {
		if (myAccountView != null)
			myAccountView.showError(errorMessage);
	}

	@Override public void onInvalidToken() {
		if (this.myAccountView != null) {
			this.myAccountView.onInvalidToken();
		}
	}

	@Override
	public void start() {
		if (myAccountView != null)
			myAccountView.showProgress();
		myAccountInteractor.loadMyAccount(this);
	}
}
