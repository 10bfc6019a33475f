/*
 * Tests the More tab of SessionActivity and MyAccountActivity under Robolectric against the test
 * server. Each test signs in a fresh user, opens a screen, clicks a button and checks the started
 * intent, the dialog shown, or what is left in Preferences. moreTab waits for the session's
 * document types to be stored before switching tabs. It then clears the started intents, so that
 * nextStarted sees only what the test's own click started. A token the server no longer knows, and
 * failing account requests, check the error paths.
 */
package net.valrozo.valrozo.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.ui.more.account.MyAccountActivity;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// The More tab: my account, e-mail customer support, log out; sign-out on error 104
public class MoreTest extends ScreenTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The session with its More tab open. */
    private SessionActivity moreTab() {
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class).setup().get();
        // The session is treated as started once document types are in Preferences. Switching tabs
        // before then would race that loading.
        waitUntil(() -> !Preferences.Companion.getDocumentTypes(app).isEmpty());
        session.findViewById(R.id.navigation_more).performClick();
        shadowOf(app).clearNextStartedActivities();
        return session;
    }

    private static String text(MyAccountActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStarted(Class<?> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void myAccountShowsTheAccountFigures() {
        String username = signedIn("account" + System.nanoTime() + "@example.com");
        server.setPaid(username, true);
        // The user is marked paid on the server, and the More tab's account button starts the
        // account screen.
        moreTab().findViewById(R.id.btn_myAccount).performClick();

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, nextStarted(MyAccountActivity.class))
                .setup().get();
        // The figures load asynchronously, so the test waits for the username before checking the
        // rest.
        waitUntil(() -> !text(account, R.id.tv_username).isEmpty());
        assertEquals(username, text(account, R.id.tv_username));
        assertEquals("SENDER1", text(account, R.id.tv_eapisid));
        assertEquals("Subscribed", text(account, R.id.tv_status));
        assertEquals("0", text(account, R.id.tv_manifestsSent));
        // For a paid user the US shows 365 days left through the daysLeft format, while Mexico
        // shows expired.
        assertEquals(String.format(app.getString(R.string.daysLeft), "365"), text(account, R.id.tv_usaDaysLeft));
        assertEquals(app.getString(R.string.expired), text(account, R.id.tv_mexDaysLeft));
    }

    @Test
    public void logOutClearsTheUserAndReturnsToSignIn() {
        String username = signedIn("logout" + System.nanoTime() + "@example.com");
        SessionActivity session = moreTab();
        session.findViewById(R.id.btn_logOut).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.ttl_Logout), String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals(app.getString(R.string.msg_Logout), String.valueOf(shadowOf(dialog).getMessage()));
        // Confirming posts work to the main looper, which is idled before the checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        nextStarted(SignInActivity.class);
        assertTrue(session.isFinishing());
        assertEquals("", Preferences.Companion.getAPIToken(app));
        assertEquals("", Preferences.Companion.getUserDetails(app).getUsername());
        // Logging out clears the token and user details but keeps the stored Username entry.
        assertEquals(username, Preferences.Companion.getString(app, "Username"));
    }

    @Test
    public void errorCode104SignsTheUserOut() {
        signedIn("stale" + System.nanoTime() + "@example.com");
        // The server does not know this token, which draws the 104 answer the class comment refers
        // to.
        Preferences.Companion.saveAPIToken(app, "a-token-the-server-no-longer-knows");

        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        waitUntil(account::isFinishing);
        // The sign-in screen starts with CLEAR_TOP, and the token and user details are emptied.
        assertTrue((nextStarted(SignInActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("", Preferences.Companion.getAPIToken(app));
        assertEquals("", Preferences.Companion.getUserDetails(app).getUsername());
    }

    @Test
    public void emailSupportStartsTheMailAfterTheContactsPermission() {
        signedIn("support" + System.nanoTime() + "@example.com");
        // The contacts permission is granted up front, so the click goes straight to the mail
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        installMailApp();

        moreTab().findViewById(R.id.btn_emailCustSupport).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto:support@mailhost.example", sent.getDataString());
        assertEquals("ValroZo Support", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(sent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("Your Message:"));
    }

    @Test
    public void myAccountShowsAServerError() {
        signedIn("account500" + System.nanoTime() + "@example.com");
        // The first open gets a 500 and shows INVALID_RESPONSE under the error title. A second
        // open answered with NO_CODE shows SERVER_ERROR.
        server.answerNext("V2_GetUserAccount", 500, "");
        Robolectric.buildActivity(MyAccountActivity.class).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error), String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals(INVALID_RESPONSE, String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals(SERVER_ERROR, alertAfter("V2_GetUserAccount", 200, NO_CODE,
                () -> Robolectric.buildActivity(MyAccountActivity.class).setup()));
    }
}
