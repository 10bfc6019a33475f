/*
 * Declares the two sides of the sign-up screen: the presenter validates form fields and starts the
 * request, and the view shows progress, errors and the outcome.
 */
package net.valrozo.valrozo.ui.user.signup;

import android.content.Context;
import android.widget.EditText;

import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface SignUpContract {

  /**
   * Implemented by the activity. The presenter calls these methods as a request moves from
   * started, to answered, to succeeded or failed.
   */
  interface View extends BaseView<Presenter> {

    void hideProgress();

    void navigateToHome();

    void showError(String error);

    void showProgress();
  }

  interface Presenter extends BasePresenter {

    /**
     * Returns true only when every field passes. An implementation may show its own alert and
     * rewrite field text while checking.
     */
    boolean isSignUpDataValid(Context mContext,
                              EditText et_first_name,
                              EditText et_last_name,
                              EditText et_email,
                              EditText et_confirm_email,
                              EditText et_eapi_sender_id,
                              EditText et_password,
                              EditText et_confirm_password,
                              EditText et_reference);

    /**
     * The activity fills username with the email field's text, and the interactor sends it as both
     * username and email.
     */
    void signUp(String firstname,
                String lastname,
                String username,
                String senderID,
                String password,
                String promoCode,
                String clubMembership,
                String reference);
  }
}
