/*
 * Runs the sign-up screen's logic: it normalizes and validates the form fields, starts the request
 * through its interactor, and forwards the interactor's callbacks to the view. It registers itself
 * as the interactor's listener. onResponse hides progress, onError shows the message, and
 * onSuccess navigates away. Each view call is skipped if the view reference is null, and start has
 * no work here.
 */
package net.valrozo.valrozo.ui.user.signup;

import kotlin.text.StringsKt;

import org.jetbrains.anko.AndroidDialogsKt;

import android.content.Context;
import android.widget.EditText;

import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.utils.AppConstants;

public final class SignUpPresenter implements SignUpContract.Presenter, SignUpInteractor.OnSignUpListener {

    private SignUpContract.View signUpView;

    private final SignUpInteractor signUpInteractor;

    public SignUpPresenter(SignUpContract.View signUpView, SignUpInteractor signUpInteractor) {
        this.signUpView = signUpView;
        this.signUpInteractor = signUpInteractor;
    }

    @Override
    public boolean isSignUpDataValid(Context mContext, EditText et_first_name, EditText et_last_name, EditText et_email, EditText et_confirm_email, EditText et_eapi_sender_id, EditText et_password, EditText et_confirm_password, EditText et_reference) {
        // Before any check, the sender id is trimmed, stripped of every space and upper-cased, so
        // "ab 12 cd" becomes "AB12CD". The names get a capital first letter and the email is
        // lower-cased. Each result is written back into its field.
        String upperCase = StringsKt.replace(StringsKt.trim(et_eapi_sender_id.getText().toString()).toString(), " ", "", false)
                .toUpperCase();
        et_eapi_sender_id.setText(upperCase);
        AppConstants.Companion companion = AppConstants.Companion;
        et_first_name.setText(companion.makeFirstLetterUppercase(et_first_name.getText().toString()));
        et_last_name.setText(companion.makeFirstLetterUppercase(et_last_name.getText().toString()));
        String lowerCase = et_email.getText().toString().toLowerCase();
        et_email.setText(lowerCase);
        // Replacing the text moves the cursor, so a focused sender-id field gets its cursor put
        // back at the end.
        if (et_eapi_sender_id.isFocused()) {
            et_eapi_sender_id.setSelection(et_eapi_sender_id.getText().toString().length());
        }
        // Checks run in a fixed order and stop at the first failure, which shows one alert titled
        // "Oops!" and returns false. Each name needs at least three characters after trimming, so
        // "Al" fails.
        if (StringsKt.trim(et_first_name.getText().toString()).toString().length() < 3) {
            String err_firstname = mContext.getString(R_2.string.err_firstname);
            AndroidDialogsKt.alert(mContext, err_firstname, "Oops!", null).show();
            return false;
        } else if (StringsKt.trim(et_last_name.getText().toString()).toString().length() < 3) {
            String err_lastname = mContext.getString(R_2.string.err_lastname);
            AndroidDialogsKt.alert(mContext, err_lastname, "Oops!", null).show();
            return false;
        } else if (!companion.isEmailValid(StringsKt.trim(et_email.getText().toString()).toString())) {
            String err_wrong_email = mContext.getString(R_2.string.err_wrong_email);
            AndroidDialogsKt.alert(mContext, err_wrong_email, "Oops!", null).show();
            return false;
        } else if (!StringsKt.trim(et_confirm_email.getText().toString()).toString().equals(StringsKt.trim(et_email.getText().toString()).toString())) {
            // The comparison is exact and case-sensitive after trimming. Only the email field was
            // lower-cased above, not its confirmation.
            String err_confirm_email = mContext.getString(R_2.string.err_confirm_email);
            AndroidDialogsKt.alert(mContext, err_confirm_email, "Oops!", null).show();
            return false;
        } else if (StringsKt.trim(et_eapi_sender_id.getText().toString()).toString().length() != 8) {
            // The sender id must be exactly 8 characters after the normalization above, for
            // example the four-letter prefix plus four more.
            String err_sender_id = mContext.getString(R_2.string.err_sender_id);
            AndroidDialogsKt.alert(mContext, err_sender_id, "Oops!", null).show();
            return false;
        } else if (StringsKt.trim(et_password.getText().toString()).toString().length() < 5) {
            // The password needs at least 5 characters after trimming, for example "abcd" fails.
            String err_password = mContext.getString(R_2.string.err_password);
            AndroidDialogsKt.alert(mContext, err_password, "Oops!", null).show();
            return false;
        } else if (!StringsKt.trim(et_confirm_password.getText().toString()).toString().equals(StringsKt.trim(et_password.getText().toString()).toString())) {
            // The confirmation must equal the password exactly once both are trimmed.
            String err_confirm_password = mContext.getString(R_2.string.err_confirm_password);
            AndroidDialogsKt.alert(mContext, err_confirm_password, "Oops!", null).show();
            return false;
        } else if (StringsKt.trim(et_reference.getText().toString()).toString().length() != 0) {
            // The reference is the last required field, and any non-blank value makes the whole
            // form valid.
            return true;
        } else {
            String err_reference = mContext.getString(R_2.string.err_reference);
            AndroidDialogsKt.alert(mContext, err_reference, "Oops!", null).show();
            return false;
        }
    }

    @Override
    public void onError(String error) {
        SignUpContract.View view = this.signUpView;
        if (view != null) {
            view.showError(error);
        }
    }

    @Override
    public void onResponse() {
        SignUpContract.View view = this.signUpView;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onSuccess() {
        SignUpContract.View view = this.signUpView;
        if (view != null) {
            view.navigateToHome();
        }
    }

    @Override
    public void signUp(String firstname, String lastname, String username, String senderID, String password, String promoCode, String clubNumber, String reference) {
        // Progress is shown before the request is queued, and onResponse hides it again once the
        // interactor hears back.
        SignUpContract.View view = this.signUpView;
        if (view != null) {
            view.showProgress();
        }
        this.signUpInteractor.signUp(firstname, lastname, username, senderID, password, promoCode, clubNumber, reference, this);
    }

    @Override
    public void start() {
    }
}
