/*
 * Sign-in screen acting as the view half of a presenter pair. onCreate builds a SignInPresenter
 * around a SignInInteractor, registers a broadcast receiver and wires the click listeners. Every
 * onResume checks the stored username and API token. If either is empty it shows the build text
 * and prefills the email field; otherwise it goes straight to the session screen and finishes. The
 * sign-in button validates through the presenter, hides the keyboard and asks the presenter to
 * sign in, and the presenter then drives the progress, error and navigation methods here.
 */
package net.valrozo.valrozo.ui.user.signin;

import org.jetbrains.anko.AndroidDialogsKt;

import org.jetbrains.anko.internals.AnkoInternals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.user.abouteapis.AboutEAPIsActivity;
import net.valrozo.valrozo.ui.user.signup.SignUpActivity;
import net.valrozo.valrozo.ui.user.termsofuse.TermsOfUseActivity;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import kotlin.Pair;

public final class SignInActivity extends AppCompatActivity implements View.OnClickListener, SignInContract.View {
    /**
     * The activity itself, captured at construction and used for preference and string lookups.
     */
    private final Context mContext = this;
    public SignInContract.Presenter presenter;
    private BroadcastReceiver regSuccessReceiver;

    @Override
    public SignInContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(SignInContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public final Context getMContext() {
        return mContext;
    }

    private void initListeners() {
        findViewById(R_2.id.btn_signIn).setOnClickListener(this);
        findViewById(R_2.id.btn_signUp).setOnClickListener(this);
        findViewById(R_2.id.tv_termsOfUse).setOnClickListener(this);
        findViewById(R_2.id.tv_aboutEAPIS).setOnClickListener(this);
    }

    private void initReceivers() {
        // Shows a success alert only for the registration-successful action; a null intent or any
        // other action does nothing.
        regSuccessReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Objects.equals(intent != null ? intent.getAction() : null,
                        AppConstants.Companion.getACTION_REGISTER_SUCCESSFUL())) {
                    String message = SignInActivity.this.getString(R_2.string.signup_successfull);
                    AndroidDialogsKt.alert(
                            SignInActivity.this,
                            message,
                            SignInActivity.this.getString(R_2.string.success),
                            null
                    ).show();
                }
            }
        };
        // The registration lasts for this activity instance and is paired with the unregister in
        // onDestroy.
        registerReceiver(regSuccessReceiver, new IntentFilter(AppConstants.Companion.getACTION_REGISTER_SUCCESSFUL()));
    }

    private void setFixedValues()
    {
        // Either value being empty means there is no usable session. A saved username with an
        // empty token still shows the form, prefilled with that username. Only when both are
        // non-empty does it navigate away.
        if (Preferences.Companion.getString(mContext, Preferences.STR_USERNAME).length() == 0 || Preferences.Companion.getAPIToken(mContext).length() == 0) {
            String buildVersion = getString(R_2.string.buildVersion);
            buildVersion = String.format(buildVersion, "1.0.13", 13);
            ((TextView) findViewById(R_2.id.tv_build)).setText(buildVersion);

            ((EditText) findViewById(R_2.id.et_email)).setText(Preferences.Companion.getString(mContext, Preferences.STR_USERNAME));
        }
        else
        {
            // Because this runs from onResume, coming back to this screen with a stored session
            // also leaves at once.
            navigateToHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R_2.layout.activity_sign_in);
        // The interactor gets the application context rather than the activity.
        setPresenter(new SignInPresenter(
                this,
                new SignInInteractor(getApplicationContext())
        ));

        initReceivers();
        initListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R_2.id.btn_signIn) {
            EditText et_email = findViewById(R_2.id.et_email);
            EditText et_password = findViewById(R_2.id.et_password);
            // Validation belongs to the presenter; when it fails, nothing further happens here.
            if (getPresenter().isSignInDataValid(mContext, et_email, et_password)) {
                AppConstants.Companion.hideKeyboard(this);

                String username = et_email.getText().toString();
                String password = et_password.getText().toString();

                getPresenter().signIn(username, password);
            }
        } else if (id == R_2.id.btn_signUp) {
            AnkoInternals.internalStartActivity(this, SignUpActivity.class, new Pair[0]);
        } else if (id == R_2.id.tv_aboutEAPIS) {
            AnkoInternals.internalStartActivity(this, AboutEAPIsActivity.class, new Pair[0]);
        } else if (id == R_2.id.tv_termsOfUse) {
            AnkoInternals.internalStartActivity(this, TermsOfUseActivity.class, new Pair[0]);
        }
    }

    @Override
    public void hideProgress() {
        findViewById(R_2.id.loading).setVisibility(View.GONE);
    }

    @Override
    public void navigateToHome() {
        AnkoInternals.internalStartActivity(this, SessionActivity.class, new Pair[0]);
        // Finishing removes sign-in from the back stack, so Back from the session screen does not
        // return here.
        finish();
    }

    @Override
    public void setBuildNumber(String buildNumber)
    {
        ((TextView) findViewById(R_2.id.tv_build)).setText(buildNumber);
    }

    @Override
    public void setUsername(String username) {
        ((EditText) findViewById(R_2.id.et_email)).setText(username);
    }

    @Override
    public void showError(String error) {
        AndroidDialogsKt.alert(this, error, mContext.getString(R_2.string.error), null).show();
    }

    @Override
    public void showProgress() {
        findViewById(R_2.id.loading).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered through the helper before the base teardown.
        AppConstants.Companion.UnregisterReceiver(mContext, regSuccessReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setFixedValues();
    }
}
