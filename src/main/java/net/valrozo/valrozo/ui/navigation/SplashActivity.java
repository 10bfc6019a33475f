/*
 * Shows the splash layout for half a second, then sends the user to sign-in or to the session
 * screen, depending on whether a user name and an API token are stored. onCreate starts a one-shot
 * countdown, and the timer's onFinish makes the routing decision. onDestroy cancels the timer, so
 * the routing never runs after the activity is gone.
 */
package net.valrozo.valrozo.ui.navigation;

import org.jetbrains.anko.internals.AnkoInternals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.Preferences;

import kotlin.Pair;

public final class SplashActivity extends AppCompatActivity {

    private final Context mContext = this;

    /**
     * Duration and interval are both 500 ms, so the empty onTick does nothing useful and only
     * onFinish matters.
     */
    private final CountDownTimer cdt = new CountDownTimer(500, 500) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // Finishing before starting the next screen keeps the splash out of the back
                // stack, so pressing back later does not return here.
                finish();
                String userName = Preferences.Companion.getString(getMContext(), Preferences.STR_USERNAME);
                // Without a stored user name and API token the user has to sign in first
                if ((userName.length() == 0) || (Preferences.Companion.getAPIToken(getMContext()).length() == 0)) {
                    final Context context = SplashActivity.this;
                    final Intent intent = AnkoInternals.createIntent(context, SignInActivity.class, new Pair[0]);
                    // CLEAR_TOP together with SINGLE_TOP reuses a sign-in screen already in the
                    // task instead of stacking a new copy on top of it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                }
                else {
                     AnkoInternals.internalStartActivity( SplashActivity.this, SessionActivity.class, new Pair[0]);
                     SplashActivity.this.finish();
                }
            }
        };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        cdt.start();

    }

    protected void onDestroy() {
        cdt.cancel();
        super.onDestroy();
    }

    /**
     * Left empty so the back button does nothing while the splash is waiting.
     */
    public void onBackPressed() {
    }

    public final Context getMContext() {
        return mContext;
    }

}
