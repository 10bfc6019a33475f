/*
 * Shows the signed-in user's account details. onCreate builds a MyAccountPresenter around this
 * view and a MyAccountInteractor on the application context, then calls start. The presenter then
 * calls back into showAccount, hideProgress, showError or onInvalidToken. The presenter must be
 * set before getPresenter is read, or getPresenter throws.
 */
package net.valrozo.valrozo.ui.more.account;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AndroidDialogsKt;

import org.jetbrains.anko.internals.AnkoInternals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAccount;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.Preferences;

import kotlin.Pair;

public final class MyAccountActivity extends AppCompatActivity implements MyAccountContract.View {

	private final Context mContext = this;

	public final Context getMContext() {
		return mContext;
	}

	@Override public void setPresenter(MyAccountContract.Presenter presenter) {
		this.presenter = presenter;
	}
	/**
	 * Throws UninitializedPropertyAccessException while presenter is still null, that is, before
	 * onCreate has called setPresenter.
	 */
	public MyAccountContract.Presenter getPresenter() {
		MyAccountContract.Presenter presenter = this.presenter;
		if (presenter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("presenter");
		}
		return presenter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Entry animation pair; onBackPressed plays the mirrored pair on exit.
		overridePendingTransition(R.anim.r2c, R.anim.c2l);
		setContentView(R_2.layout.activity_my_account);
		setPresenter(
			new MyAccountPresenter(
				this,
				new MyAccountInteractor(getApplicationContext())
			)
		);

		initToolbar();
		// setContentView must come before this call, because start immediately calls showProgress,
		// which looks up the loading view in this layout.
		getPresenter().start();
	}

	/**
	 * Builds a long toast listing the sizes of the cached manifests, persons, companies and
	 * aircraft lists in Preferences, plus the cached user's username.
	 */
	private void showToast() {
		Toast toast = Toast.makeText(this, Preferences.Companion.getManifests(this).size() + " manifests cached\n" +
			Preferences.Companion.getPersons(this).size() + " persons cached\n" +
			Preferences.Companion.getCompanies(this).size() + " companies cached\n" +
			Preferences.Companion.getAircraft(this).size() + " aircraft cached\n" +
			Preferences.Companion.getUserDetails(mContext).getUsername() + " is the userID of cached User", Toast.LENGTH_LONG);
		toast.show();
	}

	private void initToolbar(){
		Toolbar toolbar = findViewById(R_2.id.toolbar);
		toolbar.setTitle(getString(R_2.string.myAccountStore));
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R_2.drawable.ic_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override public void onBackPressed() {
		super.onBackPressed();

		// After finishing, plays the exit animation pair that mirrors the one set in onCreate.
		finish();
		overridePendingTransition(R.anim.l2c, R.anim.c2r);
	}

	@Override public void showProgress() {
		((LinearLayout) findViewById(R_2.id.loading)).setVisibility(View.VISIBLE);
	}

	@Override public void hideProgress() {
		((LinearLayout) findViewById(R_2.id.loading)).setVisibility(View.GONE);
	}

	@Override public void showAccount(UserAccount userAccount) {

		// A null account leaves every field unchanged. Days-left text reads "expired" only when
		// the value is exactly "0" (or the add-on Integer is 0); otherwise the value is formatted
		// into the daysLeft string.
		if (userAccount != null) {

			((TextView) findViewById(R_2.id.tv_username)).setText(userAccount.getUsername());

			((TextView) findViewById(R_2.id.tv_eapisid)).setText(userAccount.getSenderId());

			((TextView) findViewById(R_2.id.tv_status)).setText(userAccount.getType());

			// The sent count is total minus remaining, computed only when both strings are
			// non-empty: count "50" and left "12" give 38. Integer.parseInt throws
			// NumberFormatException on non-numeric text.
			if (userAccount.getManifestCount() != null && userAccount.getManifestCount().length() != 0
				&& userAccount.getManifestsLeft() != null && userAccount.getManifestsLeft().length() != 0) {
				((TextView) findViewById(R_2.id.tv_manifestsSent)).setText(String.valueOf(Integer.parseInt(userAccount.getManifestCount()) - Integer.parseInt(userAccount.getManifestsLeft())));
			}

			((TextView) findViewById(R_2.id.tv_usaDaysLeft)).setText(
					kotlin.text.StringsKt.equals(userAccount.getDaysLeft(), "0", false) ?
							getString(R_2.string.expired) :
							String.format(getString(R_2.string.daysLeft), userAccount.getDaysLeft()));

			((TextView) findViewById(R_2.id.tv_mexDaysLeft)).setText(userAccount.getMxAddonDaysLeft() != null && userAccount.getMxAddonDaysLeft() == 0 ?
					getString(R_2.string.expired) :
					String.format(getString(R_2.string.daysLeft), String.valueOf(userAccount.getMxAddonDaysLeft())));
		}
	}

	@Override public void showError(String errorMessage) {
		AndroidDialogsKt
			.alert(
				this,
				errorMessage,
				mContext.getString(R_2.string.error),
				null
			)
			.show();
	}

	/**
	 * Clears the stored credentials and closes this task's activities with finishAffinity, then
	 * opens SignInActivity so the user can sign in again.
	 */
	@Override public void onInvalidToken() {
		Preferences.Companion.clearUserDetails(mContext);
		finishAffinity();
		// Starting from SignInActivity and finishing father activity
		Intent intent = AnkoInternals.createIntent(this, SignInActivity.class, new Pair[] {});

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * Assigned through setPresenter and read through getPresenter, which guards against use before
	 * assignment.
	 */
	public MyAccountContract.Presenter presenter;
}
