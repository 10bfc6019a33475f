/*
 * Defines both sides of the account screen: a View that the presenter drives through progress,
 * account, error and invalid-token callbacks, and a Presenter that adds nothing to BasePresenter.
 */
package net.valrozo.valrozo.ui.more.account;

import net.valrozo.valrozo.data.remote.response.pojo.model.UserAccount;
import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface MyAccountContract {

  interface View extends BaseView<Presenter> {
    void showAccount(UserAccount account);

    void showError(String error);

    void onInvalidToken();

    void showProgress();

    void hideProgress();
  }

  interface Presenter extends BasePresenter {}
}
