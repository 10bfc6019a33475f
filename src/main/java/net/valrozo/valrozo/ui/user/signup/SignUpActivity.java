/*
 * Hosts the sign-up form: it builds its presenter and interactor in onCreate, wires the toolbar,
 * buttons and sender-id focus handling, and implements the view callbacks the presenter drives.
 * When the sign-up button is pressed, the presenter validates the fields and rewrites some of
 * them. The activity then reads the fields again and passes them to the presenter's signUp.
 * Progress, errors and success come back through the View methods, and success is announced by a
 * broadcast before the screen closes.
 */
package net.valrozo.valrozo.ui.user.signup;

import kotlin.text.StringsKt;

import org.jetbrains.anko.AndroidDialogsKt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.utils.AppConstants;

public final class SignUpActivity extends AppCompatActivity implements View.OnClickListener, SignUpContract.View {

  /**
   * Holds the activity itself, set in the constructor. It is the Context used for validation
   * dialogs, keyboard hiding and the support email.
   */
  private final Context mContext;

  public SignUpContract.Presenter presenter;

  @Override
  public SignUpContract.Presenter getPresenter() {
    return this.presenter;
  }

  @Override
  public void setPresenter(SignUpContract.Presenter presenter) {
    this.presenter = presenter;
  }

  public SignUpActivity() {
    this.mContext = this;
  }

  @SuppressLint("SetTextI18n")
  private final void initListeners() {
    findViewById(R_2.id.btn_signUp).setOnClickListener(this);
    findViewById(R_2.id.btn_contactSupport).setOnClickListener(this);
    // The listener runs on every focus change, both when the field gains focus and when it loses
    // it, so the prefix is applied on entering and on leaving the field.
    findViewById(R_2.id.et_eapi_sender_id).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public final void onFocusChange(View v, boolean hasFocus) {
        SignUpActivity.onSenderIdFocusChange(SignUpActivity.this, v, hasFocus);
      }
    });
  }

  // Makes sure the sender id field starts with the "APGA" prefix.
  private static final void onSenderIdFocusChange(SignUpActivity activity, View v, boolean hasFocus) {
    TextView textView;
    String senderId = StringsKt.trim(((EditText) activity.findViewById(R_2.id.et_eapi_sender_id)).getText().toString()).toString();
    String newText = "APGA";
    // For an empty field, newText keeps its starting value, so the field becomes exactly "APGA".
    if (senderId.length() == 0) {
      textView = activity.findViewById(R_2.id.et_eapi_sender_id);
    } else if (senderId.length() > 4) {
      // Input longer than four characters has its first four characters swapped for the prefix.
      // For example, "XY12ABCD" becomes "APGAABCD".
      String firstFour = senderId.substring(0, 4);
      newText = StringsKt.replaceFirst(senderId, firstFour, "APGA", false);
      textView = activity.findViewById(R_2.id.et_eapi_sender_id);
    } else if (senderId.length() > 4 || senderId.equals("A") || senderId.equals("AP") || senderId.equals("APG") || senderId.equals("APGA")) {
      // Input of one to four characters that is already the start of the prefix is replaced by the
      // full prefix. For example, "AP" becomes "APGA".
      textView = activity.findViewById(R_2.id.et_eapi_sender_id);
    } else {
      // Any other short input gets the prefix in front of it. For example, "12" becomes "APGA12".
      newText = "APGA" + senderId;
      textView = activity.findViewById(R_2.id.et_eapi_sender_id);
    }
    // Writes the chosen text, then moves the cursor to its end so typing continues after the
    // prefix.
    textView.setText(newText);
    ((EditText) activity.findViewById(R_2.id.et_eapi_sender_id)).setSelection(((EditText) activity.findViewById(R_2.id.et_eapi_sender_id)).getText().toString().length());
  }

  private final void initToolbar() {
    Toolbar toolbar = findViewById(R_2.id.toolbar);
    toolbar.setTitle(getString(R_2.string.signUp));
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R_2.drawable.ic_back);
    // Back navigation simply finishes the activity without any other step.
    toolbar.setNavigationOnClickListener(v -> onToolbarNavigationClick(this, v));
  }

  private static final void onToolbarNavigationClick(SignUpActivity activity, View v) {
    activity.finish();
  }

  public final Context getMContext() {
    return this.mContext;
  }

  @Override
  public void hideProgress() {
    findViewById(R_2.id.loading).setVisibility(View.GONE);
  }

  @Override
  public void navigateToHome() {
    // Other components learn of a successful registration through this broadcast, after which the
    // activity closes.
    sendBroadcast(new Intent(AppConstants.Companion.getACTION_REGISTER_SUCCESSFUL()));
    finish();
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R_2.id.btn_signUp) {
      SignUpContract.Presenter presenter = getPresenter();
      EditText et_first_name = findViewById(R_2.id.et_first_name);
      EditText et_last_name = findViewById(R_2.id.et_last_name);
      EditText et_email = findViewById(R_2.id.et_email);
      EditText et_confirm_email = findViewById(R_2.id.et_confirm_email);
      EditText et_eapi_sender_id = findViewById(R_2.id.et_eapi_sender_id);
      EditText et_password = findViewById(R_2.id.et_password);
      EditText et_confirm_password = findViewById(R_2.id.et_confirm_password);
      EditText et_reference = findViewById(R_2.id.et_reference);
      // Validation may show its own alert and also rewrites the names, email and sender id in
      // place. The keyboard is hidden and the request starts only when validation passes.
      if (presenter.isSignUpDataValid(mContext, et_first_name, et_last_name, et_email, et_confirm_email, et_eapi_sender_id, et_password, et_confirm_password, et_reference)) {
        AppConstants.Companion.hideKeyboard(this.mContext);
        // The fields are read again here so the values rewritten by validation are the ones sent.
        // Promo code and club membership are passed through without any check.
        getPresenter().signUp(((EditText) findViewById(R_2.id.et_first_name)).getText().toString(), ((EditText) findViewById(R_2.id.et_last_name)).getText().toString(), ((EditText) findViewById(R_2.id.et_email)).getText().toString(), ((EditText) findViewById(R_2.id.et_eapi_sender_id)).getText().toString(), ((EditText) findViewById(R_2.id.et_password)).getText().toString(), ((EditText) findViewById(R_2.id.et_promo_code)).getText().toString(), ((EditText) findViewById(R_2.id.et_club_membership)).getText().toString(), ((EditText) findViewById(R_2.id.et_reference)).getText().toString());
      }
    } else if (id == R_2.id.btn_contactSupport) {
      // Contacting support is gated behind the contacts permission. A denial does nothing, a
      // rationale request just continues asking, and only a grant sends the email tagged with the
      // form name.
      Dexter.withActivity(this).withPermission("android.permission.READ_CONTACTS").withListener(new PermissionListener() {
        @Override
        public void onPermissionDenied(PermissionDeniedResponse response) {
        }

        @Override
        public void onPermissionGranted(PermissionGrantedResponse response) {
          AppConstants.Companion.sendSupportEmail(SignUpActivity.this.getMContext(), "Signup Form");
        }

        @Override
        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
          token.continuePermissionRequest();
        }
      }).check();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R_2.layout.activity_sign_up);
    // The presenter must exist before initListeners runs, because button clicks call getPresenter.
    setPresenter(new SignUpPresenter(this, new SignUpInteractor(getApplicationContext())));
    initToolbar();
    initListeners();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // start is called on every resume, not only the first; SignUpPresenter's start does nothing.
    getPresenter().start();
  }

  @Override
  public void showError(String error) {
    // a failure that arrives once the user has left the screen has no window left to show on
    if (!isFinishing() && !isDestroyed()) {
      AndroidDialogsKt.alert(this, error, this.mContext.getString(R_2.string.error), null).show();
    }
  }

  @Override
  public void showProgress() {
    findViewById(R_2.id.loading).setVisibility(View.VISIBLE);
  }
}
