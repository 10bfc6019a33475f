/*
 * Drives the default-values screen against the test server through Robolectric. Helpers create
 * aircraft and persons through the API client with the signed-in user's token, then open
 * ConfigureDefaultActivity the way Settings does. The country and contact pickers the screen
 * starts are answered directly with a result intent, while the aircraft picker is really built and
 * tapped so that its own result is handed back. Each test signs up a fresh user whose email
 * includes System.nanoTime(), so accounts and their defaults do not carry over between tests.
 * Saved values are read back both from the server and from the preferences the app keeps locally.
 */
package net.valrozo.valrozo.ui.more.settings.defaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;
import net.valrozo.valrozo.ui.more.settings.SettingsActivity;
import net.valrozo.valrozo.ui.selectors.selectAircraft.SelectAircraftActivity;
import net.valrozo.valrozo.ui.selectors.selectContact.SelectContactActivity;
import net.valrozo.valrozo.ui.selectors.selectCountry.SelectCountryActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Configure default values: countries, emergency contact, aircraft (SelectAircraftActivity), state and places; save
public class ConfigureDefaultTest extends ScreenTestBase {

    /**
     * The Robolectric application; the API token and the locally kept user preferences are read
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a client on every call from the token stored at that moment, so after a later
     * signedIn the calls act as the newest user.
     */
    private ValroZoInterface api() {
        return ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(app));
    }

    /**
     * Creates an aircraft for the current user with the given tail number and a fixed model, and
     * returns the server's copy, whose id is later compared with the saved default.
     */
    private Aircraft aircraft(String tail) throws Exception {
        HashMap<String, Object> body = new HashMap<>();
        body.put("tailNumber", tail);
        body.put("model", "C172");
        return api().addAircraft(body).execute().body().getResponse();
    }

    /**
     * Adds a person contact; the nested map carries the first and last name, which the screen
     * later shows joined, as in "Erin Kin".
     */
    private Contact person(String first, String last) throws Exception {
        HashMap<String, Object> body = new HashMap<>();
        body.put("type", "Person");
        body.put("person", Map.of("firstName", first, "lastName", last));
        return api().addPerson(body).execute().body().getResponse();
    }

    /**
     * Finds a country by its code in the full list the server returns; an unknown code fails the
     * test with an AssertionError that names the code.
     */
    private Country country(String code) throws Exception {
        for (Country country : api().getCountryList().execute().body().getResponse()) {
            if (code.equals(country.getCode())) {
                return country;
            }
        }
        throw new AssertionError(code);
    }

    /** Configure default values as opened from Settings. */
    private ConfigureDefaultActivity fromSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Settings loads the user's preference asynchronously, so the button is clicked only once
        // that preference and its userId are present.
        waitUntil(() -> settings.getPreference() != null && settings.getPreference().getUserId() != null);
        settings.findViewById(R.id.btn_configureDefaults).performClick();
        // The intent Settings started is reused to build the screen, so whatever extras Settings
        // puts on it reach ConfigureDefaultActivity as they would in the app.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfigureDefaultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConfigureDefaultActivity.class, next).setup().get();
    }

    /** Taps an overlay and answers the picker it started with the given result. */
    private Intent pick(ConfigureDefaultActivity activity, int overlay, Class<?> picker, int resultCode, Intent result) {
        activity.findViewById(overlay).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), started.getComponent().getClassName());
        // receiveResult skips running the picker: the screen gets resultCode and result as if the
        // picker had finished, and the started intent is returned so a test can check the extras
        // the screen sent, such as the contact role.
        shadowOf(activity).receiveResult(started, resultCode, result);
        return started;
    }

    /** Runs the aircraft picker the screen starts; the user taps the row with the tail number, or "none". */
    private void pickAircraft(ConfigureDefaultActivity activity, String tail) {
        activity.findViewById(R.id.ovrl_aircraft).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectAircraftActivity.class.getName(), started.getComponent().getClassName());
        // Unlike pick, the picker is really built from the intent the screen started, so its list
        // loading, row click and finish are all exercised.
        SelectAircraftActivity picker = Robolectric.buildActivity(SelectAircraftActivity.class, started).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_list);
        if (tail == null) {
            // With no tail the picker's "none" menu action is used; choosingNoneClearsTheDefault
            // expects this to empty the aircraft field.
            shadowOf(picker).clickMenuItem(R.id.action_none);
        } else {
            // Rows exist only after the list has loaded and after a manual measure and layout;
            // only laid-out children are searched, so a tail outside the 480 by 800 area would not
            // be clicked and the finishing check below would fail.
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Every row whose name text equals the tail is clicked; the loop does not stop at
                // the first match.
                if (tail.equals(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                    list.getChildAt(i).findViewById(R.id.tv_name).performClick();
                }
            }
        }
        // The tap must have finished the picker; its result code and intent are then passed back
        // to the screen, the same hand-off the platform would make.
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Reads the current text of an EditText; an empty field gives "".
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void defaultValuesArePickedTypedAndSaved() throws Exception {
        signedIn("defaults" + System.nanoTime() + "@example.com");
        // A second aircraft exists so the picker has to choose N22BB out of two rows instead of
        // taking the only one.
        aircraft("N11AA");
        Aircraft aircraft = aircraft("N22BB");
        Contact contact = person("Erin", "Kin");
        ConfigureDefaultActivity activity = fromSettings();

        pick(activity, R.id.ovrl_departure_country, SelectCountryActivity.class, Activity.RESULT_OK,
                new Intent().putExtra("country", country("MEX")));
        pick(activity, R.id.ovrl_arrival_country, SelectCountryActivity.class, Activity.RESULT_OK,
                new Intent().putExtra("country", country("USA")));
        pick(activity, R.id.ovrl_other_country, SelectCountryActivity.class, Activity.RESULT_OK,
                new Intent().putExtra("country", country("CAN")));
        Intent contactPicker = pick(activity, R.id.ovrl_emergency_contact, SelectContactActivity.class, Activity.RESULT_OK,
                new Intent().putExtra("selected_contact", contact));
        // The screen must ask the contact picker for emergency contacts, sent as the ContactRole
        // extra on the intent that pick returns.
        assertEquals(Contact.ContactRole.EmergencyContact, contactPicker.getSerializableExtra(SelectContactActivity.ContactRole));
        pickAircraft(activity, "N22BB");
        ((EditText) activity.findViewById(R.id.et_state)).setText("TX");
        ((EditText) activity.findViewById(R.id.et_actual_dep_place)).setText("Monterrey");
        ((EditText) activity.findViewById(R.id.et_border_crossing)).setText("Laredo");
        ((EditText) activity.findViewById(R.id.et_arrival_place)).setText("San Antonio");
        // The fields show country names rather than codes: the picked MEX, USA and CAN appear as
        // their names.
        assertEquals("Mexico", text(activity, R.id.et_departure_country));
        assertEquals("United States", text(activity, R.id.et_arrival_country));
        assertEquals("Canada", text(activity, R.id.et_other_country));
        assertEquals("Erin Kin", text(activity, R.id.et_emergency_contact));
        assertEquals("N22BB", text(activity, R.id.et_aircraft));

        // Saving is asynchronous and the screen finishes only after it succeeds, so the wait comes
        // before the saved values are read back.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        waitUntil(activity::isFinishing);

        UserPreference saved = api().getMyPreference().execute().body().getResponse();
        // All nine saved fields are compared as one ordered list, so a failure shows every value
        // at once; the contact and aircraft ids are the ones the server returned when they were
        // created.
        assertEquals(List.of("142", "233", "39", contact.getId(), aircraft.getId(), "TX", "Monterrey", "Laredo", "San Antonio"),
                List.of(saved.getDefaultDepartureCountryId(), saved.getDefaultArrivalCountryId(), saved.getDefaultCountryId(),
                        saved.getDefaultContactId(), saved.getDefaultAircraftId(), saved.getDefaultState(),
                        saved.getDefaultDeparturePlace(), saved.getDefaultBorderCrossing(), saved.getDefaultArrivalPlace()));
        // Besides the server's copy, the app keeps the preference locally with whole aircraft and
        // country objects, not just their ids.
        UserPreference kept = Preferences.Companion.getUserPreferences(app);
        assertEquals("N22BB", kept.getDefaultAircraft().getTailNumber());
        assertEquals("Mexico", kept.getDefaultDepartureCountry().getName());

        // opened again, the screen shows the saved defaults
        ConfigureDefaultActivity again = fromSettings();
        assertEquals("Erin Kin", text(again, R.id.et_emergency_contact));
        assertEquals("N22BB", text(again, R.id.et_aircraft));
        assertEquals("Laredo", text(again, R.id.et_border_crossing));
    }

    /**
     * Opens the aircraft picker directly rather than through the defaults screen, with the given
     * aircraft as its current selection; null starts it with nothing selected.
     */
    private SelectAircraftActivity aircraftPicker(Aircraft selected) {
        return Robolectric.buildActivity(SelectAircraftActivity.class,
                new Intent(app, SelectAircraftActivity.class).putExtra(SelectAircraftActivity.SelectedAircraft, selected)).setup().get();
    }

    @Test
    public void aircraftPickerShowsFailedLoadsAndKeepsTheAircraftWhenAReloadFails() throws Exception {
        signedIn("aircraftfails" + System.nanoTime() + "@example.com");
        Aircraft aircraft = aircraft("N44DD");
        // The next aircraft list call fails with HTTP 500 and an empty body, which the picker
        // shows as INVALID_RESPONSE; the reload after that gets a 200 with no code, shown as
        // SERVER_ERROR.
        server.answerNext("V2_GetAircraftsForUser", 500, "");
        SelectAircraftActivity picker = aircraftPicker(aircraft);
        assertEquals(INVALID_RESPONSE, alertShown());
        server.answerNext("V2_GetAircraftsForUser", 200, NO_CODE);
        pullToRefresh(picker.findViewById(R.id.srl_list));
        assertEquals(SERVER_ERROR, alertShown());
        // Going back after the failed reload still returns RESULT_OK with the aircraft the picker
        // was opened with, so failed loads do not drop the current selection.
        picker.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(aircraft.getId(), ((Aircraft) shadowOf(picker).getResultIntent()
                .getSerializableExtra(SelectAircraftActivity.SelectedAircraft)).getId());
    }

    @Test
    public void filteringAircraftLeavesTheShownListAloneUntilTheResultsArePublished() throws Exception {
        signedIn("aircraftfilter" + System.nanoTime() + "@example.com");
        aircraft("N55EE");
        aircraft("N66FF");
        RecyclerView list = aircraftPicker(null).findViewById(R.id.rv_list);
        // Both aircraft must be in the adapter first, because filterInTwoSteps is told the list
        // holds 2 rows until the results are published.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // "x" matches neither tail number, so 0 rows are expected once the results are published.
        filterInTwoSteps(list.getAdapter(), "x", 2, 0);
    }

    @Test
    public void choosingNoneClearsTheDefault() throws Exception {
        signedIn("nodefault" + System.nanoTime() + "@example.com");
        aircraft("N33CC");
        ConfigureDefaultActivity activity = fromSettings();
        // The first pass sets an aircraft and a departure country so that the second pass has
        // values to clear.
        pickAircraft(activity, "N33CC");
        pick(activity, R.id.ovrl_departure_country, SelectCountryActivity.class, Activity.RESULT_OK,
                new Intent().putExtra("country", country("MEX")));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        waitUntil(activity::isFinishing);

        ConfigureDefaultActivity again = fromSettings();
        assertEquals("N33CC", text(again, R.id.et_aircraft));
        // The aircraft is cleared through the picker's "none" action and the country through a
        // cancelled picker; both leave their fields empty, as the next two assertions check.
        pickAircraft(again, null);
        pick(again, R.id.ovrl_departure_country, SelectCountryActivity.class, Activity.RESULT_CANCELED, null);
        assertEquals("", text(again, R.id.et_aircraft));
        assertEquals("", text(again, R.id.et_departure_country));
        shadowOf(again).clickMenuItem(R.id.action_save);
        waitUntil(again::isFinishing);

        UserPreference saved = api().getMyPreference().execute().body().getResponse();
        // A cleared default is stored by the server as the id "0".
        assertEquals("0", saved.getDefaultAircraftId());
        assertEquals("0", saved.getDefaultDepartureCountryId());
    }

    @Test
    public void saveShowsAServerErrorAndStays() {
        signedIn("defaults500" + System.nanoTime() + "@example.com");
        ConfigureDefaultActivity activity = fromSettings();
        ((EditText) activity.findViewById(R.id.et_state)).setText("TX");
        // The alert shadow is reset so the wait below is satisfied only by a dialog from this
        // save.
        ShadowAlertDialog.reset();
        server.answerNext("V2_SetUserPreference", 500, "");
        shadowOf(activity).clickMenuItem(R.id.action_save);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(INVALID_RESPONSE, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // A failed save keeps the screen open; the same save is then tried against a 200 answer
        // with no code, which must show SERVER_ERROR and still not finish.
        assertFalse(activity.isFinishing());
        assertEquals(SERVER_ERROR, alertAfter("V2_SetUserPreference", 200, NO_CODE,
                () -> shadowOf(activity).clickMenuItem(R.id.action_save)));
        assertFalse(activity.isFinishing());
    }
}
