/*
 * Robolectric tests of the sign-up screen: how it opens from sign-in, the check it makes on each
 * field before calling the server, the server's failure answers, and the support mail button.
 * fillForm puts a valid value into every field. alertFor and errorFor start from that form, then
 * either change one field or give server.answerNext one answer for V21_SetUser, click sign-up, and
 * return the message of the dialog that follows. Field checks show their alert at once, while
 * server results are polled for with waitUntil from ScreenTestBase. ShadowAlertDialog.reset before
 * each click keeps an earlier dialog from being read as the new one.
 */
package net.valrozo.valrozo.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.ui.user.signup.SignUpActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

// Sign up (opened from Sign-in) and e-mail customer support from the Sign-up screen
public class SignUpTest extends ScreenTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void type(SignUpActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Every value passes the screen's checks, as the success test shows. The confirmation field
     * gets the lower-cased e-mail, so a mixed-case address must still match its lower-case copy.
     */
    private static void fillForm(SignUpActivity activity, String email) {
        type(activity, R.id.et_first_name, "pat");
        type(activity, R.id.et_last_name, "pilot");
        type(activity, R.id.et_email, email);
        type(activity, R.id.et_confirm_email, email.toLowerCase());
        // This is lower case without spaces; the screen upper-cases it in the field itself, which
        // the end of signUpChecksEveryField checks.
        type(activity, R.id.et_eapi_sender_id, "apga1234");
        type(activity, R.id.et_password, "secret1");
        type(activity, R.id.et_confirm_password, "secret1");
        type(activity, R.id.et_reference, "A friend");
    }

    /** Fills the form, changes one field and returns the message of the alert the Sign-up button shows. */
    private static String alertFor(SignUpActivity activity, int id, String text) {
        // Refilling first undoes the previous call's change, so each call leaves exactly one field
        // off the valid form.
        fillForm(activity, "pat@example.com");
        type(activity, id, text);
        // The reset comes before the click, so the dialog read below is the one this click showed.
        ShadowAlertDialog.reset();
        activity.findViewById(R.id.btn_signUp).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Field checks use this literal title, while server failures use R.string.error.
        assertEquals("Oops!", String.valueOf(shadowOf(dialog).getTitle()));
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void signUpReturnsToSignInWithTheSuccessAlert() {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // Sign-up is reached through the sign-in screen's own sign-up button, and the activity is
        // then built from the captured Intent.
        signIn.findViewById(R.id.btn_signUp).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next).setup().get();
        // Mixed case plus nanoTime gives a new address that also tests case handling, since the
        // stored Username must be its lower-case form.
        String email = "SignUp" + System.nanoTime() + "@Example.com";
        fillForm(signUp, email);
        signUp.findViewById(R.id.btn_signUp).performClick();

        // The test waits until both conditions hold: the sign-up screen is finishing and an alert
        // has appeared.
        waitUntil(() -> signUp.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.success), String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals(app.getString(R.string.signup_successfull), String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals(email.toLowerCase(), Preferences.Companion.getString(app, "Username"));
        // A successful sign-up also stores a token, so the user is left signed in.
        assertFalse(Preferences.Companion.getAPIToken(app).isEmpty());
    }

    @Test
    public void signUpChecksEveryField() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Each call changes one field of an otherwise valid form, so each message must belong to
        // that field. The changes are, in order: a two-letter first name, a two-letter last name
        // inside spaces, an e-mail with no dot after the @, an e-mail confirmation one letter
        // different, a sender id containing a space, a four-character password, a differing
        // password confirmation, and a reference made only of spaces.
        assertEquals(app.getString(R.string.err_firstname), alertFor(activity, R.id.et_first_name, "Al"));
        assertEquals(app.getString(R.string.err_lastname), alertFor(activity, R.id.et_last_name, " Bo "));
        assertEquals(app.getString(R.string.err_wrong_email), alertFor(activity, R.id.et_email, "pat@example"));
        assertEquals(app.getString(R.string.err_confirm_email), alertFor(activity, R.id.et_confirm_email, "pal@example.com"));
        assertEquals(app.getString(R.string.err_sender_id), alertFor(activity, R.id.et_eapi_sender_id, "APGA 123"));
        assertEquals(app.getString(R.string.err_password), alertFor(activity, R.id.et_password, "abcd"));
        assertEquals(app.getString(R.string.err_confirm_password), alertFor(activity, R.id.et_confirm_password, "secret2"));
        assertEquals(app.getString(R.string.err_reference), alertFor(activity, R.id.et_reference, "  "));
        // the names are capitalised and the sender id upper-cased in the form itself
        assertEquals("Pat", ((EditText) activity.findViewById(R.id.et_first_name)).getText().toString());
        assertEquals("APGA1234", ((EditText) activity.findViewById(R.id.et_eapi_sender_id)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    /** Fills the form, has the server give that answer to the sign-up and returns the message of the error shown. */
    private String errorFor(SignUpActivity activity, int status, String body) {
        // Each call uses a new address, so the form passes its checks and only the queued answer
        // decides the outcome.
        fillForm(activity, "status" + System.nanoTime() + "@example.com");
        ShadowAlertDialog.reset();
        server.answerNext("V21_SetUser", status, body);
        activity.findViewById(R.id.btn_signUp).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Server failures carry the R.string.error title, unlike the "Oops!" of field checks.
        assertEquals(app.getString(R.string.error), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void serverErrorStatusOrErrorWithoutCodeShowsAnError() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // The same screen serves both calls, so after the first error it must still accept a
        // second sign-up.
        assertEquals(INVALID_RESPONSE, errorFor(activity, 500, ""));
        assertEquals(SERVER_ERROR, errorFor(activity, 200, NO_CODE));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failureAfterTheScreenIsGoneShowsNoDialog() {
        // The controller is kept so the screen can be taken through its lifecycle while the
        // request is still running.
        ActivityController<SignUpActivity> screen = Robolectric.buildActivity(SignUpActivity.class).setup();
        fillForm(screen.get(), "gone" + System.nanoTime() + "@example.com");
        // This is a 200 carrying an error object with a code and a message, so the sign-up fails.
        server.answerNext("V21_SetUser", 200, "{\"error\":{\"code\":102,\"message\":\"Username already exists\"}}");
        screen.get().findViewById(R.id.btn_signUp).performClick();
        // The screen is destroyed right after the click, so the failing answer is handled only
        // after the screen is gone.
        screen.pause().stop().destroy();

        // The loading view going GONE marks that the answer was handled, and only after that does
        // the absence of a dialog mean anything.
        waitUntil(() -> screen.get().findViewById(R.id.loading).getVisibility() == View.GONE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void contactSupportStartsTheMailAfterTheContactsPermission() {
        // With the permission already granted, one click is enough to reach the mail Intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        installMailApp();

        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        activity.findViewById(R.id.btn_contactSupport).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:support@mailhost.example", sent.getDataString());
        assertEquals("ValroZo Support", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the start of the body is checked, so the rest of the text may vary.
        assertTrue(sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("From: Signup Form"));
    }
}
