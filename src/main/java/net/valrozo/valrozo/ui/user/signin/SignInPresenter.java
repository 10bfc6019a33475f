/*
 * Drives the sign-in screen by checking the typed email and password locally, asking its
 * interactor to sign in, and turning the interactor's callbacks into view updates. The presenter
 * passes itself as the listener, so results come back through onResponse, onError and onSuccess.
 * Each view call is skipped when the view reference is null.
 */
package net.valrozo.valrozo.ui.user.signin;

import kotlin.text.StringsKt;

import org.jetbrains.anko.AndroidDialogsKt;

import android.content.Context;
import android.widget.EditText;

import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.utils.AppConstants;

public final class SignInPresenter implements SignInContract.Presenter, SignInInteractor.OnSignInListener {

    private SignInContract.View signInView;

    private final SignInInteractor signInInteractor;

    public SignInPresenter(SignInContract.View signInView,
                           SignInInteractor signInInteractor) {
        this.signInView = signInView;
        this.signInInteractor = signInInteractor;
    }

    @Override
    public boolean isSignInDataValid(Context mContext,
                                     EditText et_email,
                                     EditText et_password) {
        // The email is trimmed before the check, so surrounding spaces never cause a rejection. A
        // failed check shows an alert with an empty title and returns before the password is
        // examined.
        if (!AppConstants.Companion.isEmailValid(StringsKt.trim(et_email.getText().toString()).toString())) {
            String err_email = mContext.getString(R_2.string.err_email);
            AndroidDialogsKt.alert(mContext, err_email, "", null).show();
            return false;
        }
        // The password must have at least 5 characters after trimming. For example, "  abcd "
        // trims to 4 characters and falls through to the password alert.
        if (StringsKt.trim(et_password.getText().toString()).toString().length() >= 5) {
            return true;
        }
        String err_password = mContext.getString(R_2.string.err_password);
        AndroidDialogsKt.alert(mContext, err_password, "", null).show();
        return false;
    }

    @Override
    public void onError(String error) {
        SignInContract.View view = this.signInView;
        if (view != null) {
            view.showError(error);
        }
    }

    @Override
    public void onResponse() {
        SignInContract.View view = this.signInView;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onSuccess() {
        SignInContract.View view = this.signInView;
        if (view != null) {
            view.navigateToHome();
        }
    }

    @Override
    public void signIn(String username, String password) {
        // Progress is shown before the request starts, and the interactor's onResponse callback is
        // what hides it again.
        SignInContract.View view = this.signInView;
        if (view != null) {
            view.showProgress();
        }
        this.signInInteractor.signIn(username, password, this);
    }

    @Override
    public void start() {
        // Fills the username field from the interactor's stored value and shows the build number,
        // with each step guarded by its own null check.
        SignInContract.View view = this.signInView;
        if (view != null) {
            view.setUsername(this.signInInteractor.loadUsername());
        }
        SignInContract.View view2 = this.signInView;
        if (view2 != null) {
            view2.setBuildNumber(this.signInInteractor.getBuildNumber());
        }
    }
}
