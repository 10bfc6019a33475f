/*
 * Robolectric tests of the sign-in screen and of the About eAPIS and Terms of Use pages it links
 * to, built on ScreenTestBase, whose signedIn, waitUntil, server and message constants they use. A
 * test builds SignInActivity, types into the e-mail and password fields and clicks sign-in. It
 * then reads the outcome from shadows and storage: the next Intent the application started, the
 * latest AlertDialog, and what Preferences holds. Server results arrive asynchronously, so those
 * tests poll with waitUntil before asserting. Where a test needs a login answer that the account
 * alone would not give, it first passes a status and body for V21_Login to server.answerNext.
 */
package net.valrozo.valrozo.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.InputStream;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.user.abouteapis.AboutEAPIsActivity;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.ui.user.termsofuse.TermsOfUseActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Sign in, About eAPIS, Terms of Use: all start on the Sign-in screen
public class SignInTest extends ScreenTestBase {

    /**
     * The Robolectric application. Its shadow records the activities the screens start, and the
     * tests read sign-in state from its Preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** An account that exists on the server while the app is signed out, its e-mail kept as the last user name. */
    private String signedOutAccount() {
        // System.nanoTime makes the address different on every call, so tests and repeated runs
        // each ask for their own account.
        String username = signedIn("signin" + System.nanoTime() + "@example.com");
        // Clearing the user details signs the app out. The tests still expect this e-mail to be
        // kept as the Username preference and to be prefilled on the sign-in screen.
        Preferences.Companion.clearUserDetails(app);
        return username;
    }

    /**
     * Builds a fresh sign-in screen, types both fields, clicks, and returns at once without
     * waiting. Callers poll for any server result themselves.
     */
    private static SignInActivity signIn(String email, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_signIn).performClick();
        return activity;
    }

    /**
     * Gives the message of the most recent dialog, or null when none has been shown since the last
     * ShadowAlertDialog.reset. This lets a test tell a new alert from an old one.
     */
    private static String latestAlertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    // "secret1", the password of every test account, has a SHA-1 that begins with two zero nibbles (00cafd...)
    @Test
    public void signInOpensTheSessionAndKeepsTheUser() {
        String username = signedOutAccount();
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The e-mail kept by signedOutAccount must already fill the field, so only the password is
        // typed.
        assertEquals(username, ((EditText) activity.findViewById(R.id.et_email)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_password)).setText("secret1");
        activity.findViewById(R.id.btn_signIn).performClick();

        // Success is detected by the activity finishing, and the started Intent is checked only
        // after that.
        waitUntil(activity::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), next.getComponent().getClassName());
        // A non-empty token and the stored username show that the session was saved, not only that
        // the screen changed.
        assertFalse(Preferences.Companion.getAPIToken(app).isEmpty());
        assertEquals(username, Preferences.Companion.getUserDetails(app).getUsername());
    }

    @Test
    public void signInChecksEmailAndPasswordBeforeCallingTheServer() {
        // Neither case reaches the server: each alert can be read right after the click, with no
        // waitUntil.
        SignInActivity activity = signIn("not-an-email", "secret1");
        assertEquals(app.getString(R.string.err_email), latestAlertMessage());

        // Without the reset, the e-mail alert would still be the latest dialog if the password
        // check showed none.
        ShadowAlertDialog.reset();
        // This builds a second screen, while the assertions below look at the first one. A
        // four-character password such as "abcd" is refused, whereas "secret1" passes in the other
        // tests.
        signIn("pat@example.com", "abcd");
        assertEquals(app.getString(R.string.err_password), latestAlertMessage());
        // Neither screen started an Intent after its failed check.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServerError() {
        String username = signedOutAccount();
        SignInActivity activity = signIn(username, "wrong-password");

        // The refusal arrives asynchronously, so the test polls until a dialog exists.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error), String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals("Wrong username or password.", latestAlertMessage());
        assertFalse(activity.isFinishing());
        // A refused login leaves the token empty.
        assertTrue(Preferences.Companion.getAPIToken(app).isEmpty());
    }

    @Test
    public void loginAnswerWithoutAUserOrABodySignsNobodyIn() {
        String username = signedOutAccount();
        // This is a 200 whose response object is empty, so no user arrives and the app must stay
        // signed out.
        server.answerNext("V21_Login", 200, "{\"response\":{},\"systemStatus\":{\"serviceStatus\":\"2\",\"manifestsLeft\":\"0\"}}");
        SignInActivity activity = signIn(username, "secret1");
        // The end of this request is read from the loading view going GONE rather than from a
        // dialog.
        waitUntil(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertTrue(Preferences.Companion.getAPIToken(app).isEmpty());
        // The last user name survives the failed login, so a retry keeps the same e-mail.
        assertEquals(username, Preferences.Companion.getString(app, "Username"));

        // The same screen is reused, and the click retries with the fields as already typed.
        server.answerNext("V21_Login", 500, "");
        activity.findViewById(R.id.btn_signIn).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // An empty 500 yields INVALID_RESPONSE, while a 200 carrying NO_CODE yields SERVER_ERROR,
        // so the two failures show different messages.
        assertEquals(INVALID_RESPONSE, latestAlertMessage());

        // The reset makes the wait below see the dialog raised by the third answer, not the one
        // left from the 500.
        ShadowAlertDialog.reset();
        server.answerNext("V21_Login", 200, NO_CODE);
        activity.findViewById(R.id.btn_signIn).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(SERVER_ERROR, latestAlertMessage());
        // After all three answers the screen is still open and no token has been stored.
        assertFalse(activity.isFinishing());
        assertTrue(Preferences.Companion.getAPIToken(app).isEmpty());
    }

    @Test
    public void aboutEapisShowsItsPage() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // The click only records the next activity, which Robolectric does not run. The test
        // therefore builds that activity from the captured Intent.
        signIn.findViewById(R.id.tv_aboutEAPIS).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutEAPIsActivity.class.getName(), next.getComponent().getClassName());

        AboutEAPIsActivity about = Robolectric.buildActivity(AboutEAPIsActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.aboutEAPIs), about.getSupportActionBar().getTitle().toString());
        // The shadow WebView records the URL handed to it without rendering it, so the asset is
        // opened separately to show that the page exists.
        String url = shadowOf((WebView) about.findViewById(R.id.wv_abouteapis)).getLastLoadedUrl();
        assertEquals("file:///android_asset/aboutEAPIs.html", url);
        try (InputStream page = app.getAssets().open("aboutEAPIs.html")) {
            // read() gives -1 at the end of the stream and otherwise 0 to 255, so a value above
            // zero means the file has a first byte and that byte is not zero.
            assertTrue(page.read() > 0);
        }
    }

    @Test
    public void termsOfUseShowsItsPage() throws Exception {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        signIn.findViewById(R.id.tv_termsOfUse).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TermsOfUseActivity.class.getName(), next.getComponent().getClassName());

        TermsOfUseActivity terms = Robolectric.buildActivity(TermsOfUseActivity.class, next).setup().get();
        assertEquals(app.getString(R.string.termsOfUse), terms.getSupportActionBar().getTitle().toString());
        String url = shadowOf((WebView) terms.findViewById(R.id.wv_tou)).getLastLoadedUrl();
        try (InputStream page = app.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(page.read() > 0);
        }
    }
}
