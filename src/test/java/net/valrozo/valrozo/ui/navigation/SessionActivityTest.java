/*
 * Tests the signed-in shell SessionActivity: the toolbar title for each bottom tab, the inbox
 * badge for contacts shared by another user, the system broadcast dialog and the subscription
 * snackbar. session() builds the activity and waits until the start-up calls have stored the
 * document types. The server's broadcast is shared between tests and is cleared after each one.
 * The Material snackbar manager is also shared, so it is cleared by reflection before each check
 * that expects a snackbar.
 */
package net.valrozo.valrozo.ui.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// The signed-in shell (tabs, titles, inbox badge) and the system alert message and subscription snackbar
public class SessionActivityTest extends ScreenTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noSystemMessage() {
        // Clears the broadcast so later tests start without the system dialog.
        server.setBroadcast("", "-1");
    }

    /** Starts the session and lets the calls it makes at start come back. */
    private SessionActivity session() {
        SessionActivity activity = Robolectric.buildActivity(SessionActivity.class).setup().get();
        // Stored document types are taken as the sign that the start-up calls have come back.
        waitUntil(() -> !Preferences.Companion.getDocumentTypes(app).isEmpty());
        return activity;
    }

    /**
     * Searches the view tree depth first for Material's snackbar text view and returns the first
     * one found, or null if no snackbar is attached under the given view.
     */
    private static TextView snackbarText(View view) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = snackbarText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Material's SnackbarManager outlives the activities of earlier sessions and tests; a snackbar queued behind one of
     * theirs is only weakly held, and a GC would lose it. So each session here starts with none on screen.
     */
    private static void noSnackbarShowing() throws ReflectiveOperationException {
        Class<?> manager = Class.forName("com.google.android.material.snackbar.SnackbarManager");
        Method instance = manager.getDeclaredMethod("getInstance");
        instance.setAccessible(true);
        // currentSnackbar is a private field of the manager singleton; setting it to null is what
        // leaves none on screen, and if these private names do not match, a
        // ReflectiveOperationException is thrown.
        Field current = manager.getDeclaredField("currentSnackbar");
        current.setAccessible(true);
        current.set(instance.invoke(null), null);
    }

    @Test
    public void tabsShowTheirTitlesAndTheInboxBadgeCountsSharedContacts() throws Exception {
        // me keeps the first user's email; signing in as the friend then replaces the stored
        // token, so the client built below acts as the friend.
        String me = signedIn("session" + System.nanoTime() + "@example.com");
        // another user shares a person with this one
        signedIn("friend" + System.nanoTime() + "@example.com");
        ValroZoInterface friend = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(app));
        HashMap<String, Object> person = new HashMap<>();
        person.put("type", "Person");
        String contactId = friend.addPerson(person).execute().body().getResponse().getId();
        // Sharing this person with me is what should give me one item for the inbox badge.
        friend.sharePerson(me, contactId).execute();
        // Signing in again as me makes the session below belong to the user who received the
        // share.
        signedIn(me);

        SessionActivity activity = session();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(app.getString(R.string.session_manifests), toolbar.getTitle().toString());
        // tabs and titles are parallel arrays; manifests comes last, so the toolbar ends on the
        // title it started with.
        int[] tabs = {R.id.navigation_persons, R.id.navigation_companies, R.id.navigation_aircraft, R.id.navigation_more,
                R.id.navigation_manifests};
        int[] titles = {R.string.session_persons, R.string.session_companies, R.string.session_aircraft, R.string.session_more,
                R.string.session_manifests};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Idling the main looper lets the tab switch and its title change run before the
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(app.getString(titles[i]), toolbar.getTitle().toString());
        }
        // The badge counts the single person shared above.
        assertEquals(View.VISIBLE, activity.notificationBadge.getVisibility());
        assertEquals("1", activity.badge.getText().toString());
    }

    @Test
    public void systemMessagePopsUpOncePerTagAndStaysBehindTheToolbarIcon() {
        // The broadcast is set before sign-in with tag 7, which the first session must store as
        // LAST_SYSTEM_ALERT_TAG.
        server.setBroadcast("Maintenance on Sunday night.", "7");
        signedIn("alert" + System.nanoTime() + "@example.com");

        SessionActivity first = session();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.systemAlert), String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals("Maintenance on Sunday night.", String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals(7L, Preferences.Companion.getLong(app, "LAST_SYSTEM_ALERT_TAG"));
        first.finish();

        // With tag 7 already stored, the second session must show no dialog, so the shadow is
        // reset to see whether one appears.
        ShadowAlertDialog.reset();
        SessionActivity second = session();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Toolbar toolbar = second.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // the toolbar icon shows the message again
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every ImageButton child of the toolbar is clicked, which includes the navigation
            // icon checked above.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals("Maintenance on Sunday night.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void subscriptionSnackbarWarnsWhenExpiredOrExpiring() throws Exception {
        // A new user with no subscription set gets the expired snackbar.
        signedIn("expired" + System.nanoTime() + "@example.com");
        noSnackbarShowing();
        SessionActivity expired = session();
        assertEquals(app.getString(R.string.msg_sb_subscriptionExpired),
                snackbarText(expired.getWindow().getDecorView()).getText().toString());
        expired.finish();

        String username = "expiring" + System.nanoTime() + "@example.com";
        signedIn(username);
        // setSubscription changes only the server; signing in again fetches the new status, and
        // days is read from it so the expected text uses the app's own count.
        server.setSubscription(username, 10, 0);
        signedIn(username);
        int days = Preferences.Companion.getSystemStatus(app).getDaysToExpire();
        noSnackbarShowing();
        SessionActivity expiring = session();
        // The warning string is a format whose placeholder is filled with the day count as a
        // string.
        assertEquals(String.format(app.getString(R.string.msg_sb_subscriptionExpiringWarning), String.valueOf(days)),
                snackbarText(expiring.getWindow().getDecorView()).getText().toString());
    }
}
