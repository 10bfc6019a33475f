/*
 * Tests the Settings screen. Four local switches are stored under keys tied to the signed-in user,
 * so another user starts with all of them off. The Mexico APIS switch turns on only once the test
 * server gives the account the add-on, and the server's value is shown by a new screen. Resetting
 * help and warnings clears the shown flags only after the user confirms. The screen is also
 * checked to sign out on an unknown token and to show server errors. Most tests wait until the
 * user's preferences have arrived before touching switches.
 */
package net.valrozo.valrozo.ui.more.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Settings: local switches kept per user, Mexico APIS through SetUserPreference, reset of help and warnings
public class SettingsTest extends ScreenTestBase {

    /**
     * Local setting names; SWITCHES lists the matching switches in the same order, though the
     * tests check each array as a group.
     */
    private static final String[] LOCAL = {"PREF_USE_OF_DEFAULTS", "PREF_CUSTOMS_CALL_REMINDER", "PREF_USE_EXPLICIT_DATES",
            "PREF_SAVE_LOGIN_CREDS_TO_KEYCHAIN"};
    private static final int[] SWITCHES = {R.id.sw_enableUseOfDefaults, R.id.sw_CustomsCallReminder, R.id.sw_useExplicitDates,
            R.id.sw_saveLoginCredentials};

    private final Application app = RuntimeEnvironment.getApplication();

    /** Settings as opened from the More tab, once the user's preferences have arrived. */
    private SettingsActivity settingsFromMoreTab() {
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class).setup().get();
        waitUntil(() -> !Preferences.Companion.getDocumentTypes(app).isEmpty());
        session.findViewById(R.id.navigation_more).performClick();
        shadowOf(app).clearNextStartedActivities();
        session.findViewById(R.id.btn_settings).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
        return loaded(Robolectric.buildActivity(SettingsActivity.class, next).setup().get());
    }

    /**
     * Waits until the screen holds the user's preferences with a user id, the point at which its
     * switches reflect the loaded settings.
     */
    private SettingsActivity loaded(SettingsActivity settings) {
        waitUntil(() -> settings.getPreference() != null && settings.getPreference().getUserId() != null);
        return settings;
    }

    /**
     * The setting name is first mapped to the current user's key through getUserSettingString,
     * then read with a default of false.
     */
    private boolean userSetting(String name) {
        return Preferences.Companion.getBoolean(app, Preferences.Companion.getUserSettingString(app, name), false);
    }

    private static boolean checked(SettingsActivity settings, int id) {
        return ((Switch) settings.findViewById(id)).isChecked();
    }

    @Test
    public void localSwitchesAreKeptPerUser() {
        signedIn("settings" + System.nanoTime() + "@example.com");
        SettingsActivity settings = settingsFromMoreTab();
        // The flag is set to false beforehand, so finding it true afterwards shows that a switch
        // click turned it on.
        SessionActivity.Companion.setRefreshManifestsUsingCache(false);
        for (int id : SWITCHES) {
            assertFalse(checked(settings, id));
            settings.findViewById(id).performClick();
        }
        for (String name : LOCAL) {
            assertTrue(name, userSetting(name));
        }
        assertTrue(SessionActivity.Companion.getRefreshManifestsUsingCache());

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int id : SWITCHES) {
            assertTrue(checked(again, id));
        }

        // After signing in another account a new screen shows every switch off, because the stored
        // keys belong to the first user.
        signedIn("other" + System.nanoTime() + "@example.com");
        SettingsActivity otherUser = loaded(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        for (int id : SWITCHES) {
            assertFalse(checked(otherUser, id));
        }
    }

    @Test
    public void mexicoApisStaysOffWithoutTheAddOnAndTurnsOnWithIt() {
        String username = signedIn("mexico" + System.nanoTime() + "@example.com");
        SettingsActivity settings = loaded(Robolectric.buildActivity(SettingsActivity.class).setup().get());
        // Without the add-on the click brings an alert, and the switch, the local setting and the
        // server's inami value ("0") all stay off.
        settings.findViewById(R.id.sw_mexAPIsSubmission).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.alert_EnableMexicoAPISSubmission), String.valueOf(shadowOf(dialog).getMessage()));
        assertFalse(checked(settings, R.id.sw_mexAPIsSubmission));
        assertFalse(userSetting("PREF_MEX_API_SERVICES"));
        assertEquals("0", Preferences.Companion.getUserPreferences(app).getInamiEnabled());

        ShadowAlertDialog.reset();
        // With the add-on granted, the click turns the switch on, stores "1" and shows no alert.
        server.setMexicoAddon(username, true);
        settings.findViewById(R.id.sw_mexAPIsSubmission).performClick();
        waitUntil(() -> userSetting("PREF_MEX_API_SERVICES"));
        assertTrue(checked(settings, R.id.sw_mexAPIsSubmission));
        assertEquals("1", Preferences.Companion.getUserPreferences(app).getInamiEnabled());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // a new Settings screen shows what the server keeps
        assertTrue(checked(Robolectric.buildActivity(SettingsActivity.class).setup().get(), R.id.sw_mexAPIsSubmission));
    }

    @Test
    public void resetShowsAllHelpAndWarningsAgainOnlyWhenConfirmed() {
        signedIn("reset" + System.nanoTime() + "@example.com");
        // All three shown flags are set first; Cancel must leave them true.
        String[] shown = {"AIRPORT_LIST_ALERT_SHOWN", "PERSON_DETAILS_ALERT_SHOWN", "SET_ADDRESS_ALERT_SHOWN"};
        for (String flag : shown) {
            Preferences.Companion.save(app, flag, true);
        }
        SettingsActivity settings = loaded(Robolectric.buildActivity(SettingsActivity.class).setup().get());

        settings.findViewById(R.id.btn_resetAllHelpWarning).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.warning), String.valueOf(shadowOf(ask).getTitle()));
        assertEquals(app.getString(R.string.desc_resetAllHelpWarnings), String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String flag : shown) {
            assertTrue(flag, Preferences.Companion.getBoolean(app, flag, false));
        }

        settings.findViewById(R.id.btn_resetAllHelpWarning).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read with a default of true, so false here means each flag is stored as false rather
        // than missing.
        for (String flag : shown) {
            assertFalse(flag, Preferences.Companion.getBoolean(app, flag, true));
        }
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.done), String.valueOf(shadowOf(done).getTitle()));
        assertEquals(app.getString(R.string.desc_resetAllHelpWarnings_done), String.valueOf(shadowOf(done).getMessage()));
    }

    @Test
    public void settingsSignOutOnAnInvalidToken() {
        signedIn("settings104" + System.nanoTime() + "@example.com");
        // Replaces the token with one the test server does not know. The screen then finishes,
        // opens sign-in and leaves an empty token.
        Preferences.Companion.saveAPIToken(app, "a-token-the-server-no-longer-knows");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        waitUntil(settings::isFinishing);
        assertEquals(SignInActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Preferences.Companion.getAPIToken(app));
    }

    @Test
    public void settingsShowAServerError() {
        signedIn("settings500" + System.nanoTime() + "@example.com");
        // A 500 with an empty body gives the error title with INVALID_RESPONSE, and a 200 with
        // NO_CODE gives SERVER_ERROR.
        server.answerNext("V2_GetUserPreference", 500, "");
        Robolectric.buildActivity(SettingsActivity.class).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.error), String.valueOf(shadowOf(dialog).getTitle()));
        assertEquals(INVALID_RESPONSE, String.valueOf(shadowOf(dialog).getMessage()));
        assertEquals(SERVER_ERROR, alertAfter("V2_GetUserPreference", 200, NO_CODE,
                () -> Robolectric.buildActivity(SettingsActivity.class).setup()));
    }
}
