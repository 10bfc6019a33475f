/*
 * Declares the sign-in contract between presenter and view. The presenter checks the email and
 * password fields and signs in with those values. The view shows progress or errors, displays the
 * username and build number, and navigates home.
 */
package net.valrozo.valrozo.ui.user.signin;

import android.content.Context;
import android.widget.EditText;

import net.valrozo.valrozo.ui.base.BasePresenter;
import net.valrozo.valrozo.ui.base.BaseView;

public interface SignInContract {
    interface Presenter extends BasePresenter {
        void signIn(String email, String password);
        boolean isSignInDataValid(Context context, EditText email, EditText password);
    }

    interface View extends BaseView<Presenter> {
        void showProgress();
        void hideProgress();
        void showError(String error);
        void setUsername(String username);
        void setBuildNumber(String buildNumber);
        void navigateToHome();

    }
}
