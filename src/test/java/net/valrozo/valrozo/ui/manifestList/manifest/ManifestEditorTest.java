/*
 * Tests ManifestActivity under Robolectric against the test server reached through api(). Each
 * test signs in a fresh user, seeds an aircraft, a contact or a manifest through the API, then
 * opens the editor either empty or with a manifest extra. It then clicks views and menu items and
 * feeds results back from the screens the editor starts. tap stores the intent it catches in the
 * started field, and answer replies to that intent, so each answer has to follow the tap or
 * assignment that set it. Dialog checks read whichever dialog Robolectric recorded last. Outcomes
 * are checked on screen, on the server through onServer, and in the manifests cached in
 * Preferences.
 */
package net.valrozo.valrozo.ui.manifestList.manifest;

import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.HOUR;
import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.addManifest;
import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.api;
import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.details;
import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.manifestBody;
import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.parceled;
import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.person;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.selectors.selectAircraft.SelectAircraftActivity;
import net.valrozo.valrozo.ui.selectors.selectContact.SelectContactActivity;
import net.valrozo.valrozo.ui.selectors.selectCountry.SelectCountryActivity;
import net.valrozo.valrozo.ui.selectors.selectDestination.SelectDestinationActivity;
import net.valrozo.valrozo.ui.selectors.selectOccupants.OccupantsListActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

// Create / edit a manifest, its occupants from the editor, submit, clone / return leg, preview
public class ManifestEditorTest extends ScreenTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Intent of the screen the editor last started. answer passes it to receiveResult, which
     * matches the result to that request.
     */
    private Intent started;

    /**
     * Runs after each test. The flag lives on SessionActivity's companion rather than on an
     * instance, and the save test expects the editor to set it, so it would otherwise carry into
     * later tests.
     */
    @After
    public void listNeedsNoRefreshFromCache() {
        SessionActivity.Companion.setRefreshManifestsUsingCache(false);
    }

    // ---------------------------------------------------------------- helpers

    private ManifestActivity editor(Manifest manifest) {
        Intent intent = new Intent(app, ManifestActivity.class);
        // With null the editor opens empty, as for a new manifest. Otherwise the manifest and list
        // position 0 go in as extras.
        if (manifest != null) {
            intent.putExtra("manifest", manifest).putExtra("position", 0);
        }
        // setup drives the activity through create, start and resume, so its views exist before
        // the test touches them.
        return Robolectric.buildActivity(ManifestActivity.class, parceled(intent)).setup().get();
    }

    /** Taps the view and returns the screen it starts. */
    private Intent tap(Activity activity, int id, Class<?> expected) {
        activity.findViewById(id).performClick();
        // Kept in started so a later answer can reply to the same request.
        started = parceled(shadowOf(app).getNextStartedActivity());
        // Fails the test when the click starts a screen other than the expected one.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    private void answer(Activity activity, int resultCode, Intent data) {
        // A null data intent is passed on as null and does not go through parceled.
        shadowOf(activity).receiveResult(started, resultCode, data == null ? null : parceled(data));
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as handlers posted by dialog buttons, so
        // their effects are visible before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickButton(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** Answers the date dialog and the time dialog that follows it. */
    private static void pickDateTime(Calendar when) {
        // The time dialog is read only after the date dialog's positive button, because the editor
        // opens it in response to that button. For example, tomorrowAt(11, 30) sets tomorrow's
        // date and then 11:30.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        clickButton(date, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        clickButton(time, DialogInterface.BUTTON_POSITIVE);
    }

    private static Calendar tomorrowAt(int hour, int minute) {
        // Keeps the current seconds and milliseconds and changes only the day, hour and minute.
        // Adding a day first rolls the month and year over, so the last day of a month becomes the
        // first day of the next.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 1);
        when.set(Calendar.HOUR_OF_DAY, hour);
        when.set(Calendar.MINUTE, minute);
        return when;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    private static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    private static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Country country(String id, String code, String name) {
        // Built through Gson so that id, code and name are filled without setters. Gson reads the
        // single-quoted JSON with unquoted keys because fromJson on a string is lenient.
        return new com.google.gson.Gson().fromJson("{id:'" + id + "',code:'" + code + "',name:'" + name + "'}", Country.class);
    }

    /** The CBP-authorized US airports, cached as the session does at start. */
    private void authorizedAirportsCached() throws Exception {
        // Stores the server's list in Preferences. The editor's US airport check compares against
        // this list, so tests that save or submit with US airports call this before opening the
        // editor.
        Preferences.Companion.saveAuthUSAirports(api().getAuthUSAPList().execute().body().getResponse(), app);
    }

    private Aircraft aircraft(String tailNumber, String decalNumber) throws Exception {
        HashMap<String, Object> body = new HashMap<>();
        body.put("tailNumber", tailNumber);
        body.put("model", "C182");
        body.put("decalNumber", decalNumber);
        // Creates the aircraft for the signed-in user and returns the server's copy, including the
        // id that readyManifest links to the manifest.
        return api().addAircraft(body).execute().body().getResponse();
    }

    private static String decalOfThisYear() {
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        // The last two digits of the current four-digit year followed by 123456. substring(2)
        // drops the first two digits.
        return year.substring(2) + "123456";
    }

    private static Manifest onServer(String name) throws Exception {
        // Reads only the first 20 manifests from offset 0 and returns the first one whose name
        // matches exactly. Each test's fresh user has at most three manifests.
        for (Manifest manifest : api().getManifestsForUser(20, 0).execute().body().getResponse()) {
            if (name.equals(manifest.getName())) {
                return manifest;
            }
        }
        // Thrown as an AssertionError so that a missing manifest fails the test the same way an
        // assertion does.
        throw new AssertionError("no manifest " + name);
    }

    /** A saved manifest, ready to submit, with an aircraft and an emergency contact. */
    private Manifest readyManifest(String name, long departureFromNow, String decalNumber) throws Exception {
        // Each call creates a new aircraft and a new contact on the server, so two calls give two
        // aircraft.
        Aircraft aircraft = aircraft("N182VZ", decalNumber);
        Contact emergency = person("Eve", "Emergency", false, "555-0100");
        HashMap<String, Object> body = manifestBody(name, departureFromNow);
        // The ids are boxed as Integer so they can go into the request map next to what
        // manifestBody filled in from the name and departure offset.
        body.put("aircraftId", Integer.valueOf(aircraft.getId()));
        body.put("contactId", Integer.valueOf(emergency.getId()));
        // The result of addManifest goes to details, the same lookup used later with a manifest
        // id.
        return details(addManifest(body));
    }

    // ---------------------------------------------------------------- create / edit

    @Test
    public void newManifestIsFilledThroughItsPickersAndSaved() throws Exception {
        // The nanoTime suffix makes the user new, so the manifest saved here is the only one and
        // comes first in the cached list.
        signedIn("editor" + System.nanoTime() + "@example.com");
        authorizedAirportsCached();
        Contact emergency = person("Eve", "Emergency", false, "555-0100");
        // The contact and aircraft exist before the editor opens, so the pickers have them to
        // return.
        aircraft("N182VZ", decalOfThisYear());

        ManifestActivity editor = editor(null);
        // Without a manifest extra the editor uses the add title.
        assertEquals(app.getString(R.string.addManifest), editor.getSupportActionBar().getTitle().toString());
        ((EditText) editor.findViewById(R.id.et_name)).setText("Laredo hop");

        // departure from the airport history, with its country
        Intent destination = tap(editor, R.id.iv_depAirportICAO, SelectDestinationActivity.class);
        // The departure field is still empty, so the destination picker is sent an empty ICAO.
        assertEquals("", destination.getStringExtra(SelectDestinationActivity.AIRPORT_ICAO));
        answer(editor, Activity.RESULT_OK, new Intent().putExtra("airportICAO", "MMMY").putExtra("city", "Monterrey")
                .putExtra("state", "NL").putExtra("country", country("142", "MEX", "Mexico")));
        assertEquals("MMMY", text(editor, R.id.et_depAirportICAO));
        assertEquals("Monterrey", text(editor, R.id.et_depCity));
        assertEquals("Mexico", text(editor, R.id.et_depCountry));
        // arrival from the history without a country, the country from the country picker
        tap(editor, R.id.iv_arvlAirportICAO, SelectDestinationActivity.class);
        // The arrival gets a Country with no fields, which leaves its country blank. The country
        // picker then supplies it, and its id 233 is what the server later stores as the arrival
        // id.
        answer(editor, Activity.RESULT_OK, new Intent().putExtra("airportICAO", "KLRD").putExtra("city", "Laredo")
                .putExtra("state", "TX").putExtra("country", new Country()));
        tap(editor, R.id.ovrl_arvlCountry, SelectCountryActivity.class);
        answer(editor, Activity.RESULT_OK, new Intent().putExtra("country", country("233", "USA", "United States")));
        assertEquals("United States", text(editor, R.id.et_arvlCountry));

        // Both times are tomorrow, so they lie in the future. Only the ending of the arrival text
        // is checked, because its date part changes from day to day.
        editor.findViewById(R.id.ovrl_depLocalTime).performClick();
        pickDateTime(tomorrowAt(10, 0));
        editor.findViewById(R.id.ovrl_arvlLocalTime).performClick();
        pickDateTime(tomorrowAt(11, 30));
        assertTrue(text(editor, R.id.et_arvlLocalTime).endsWith("11:30"));
        ((EditText) editor.findViewById(R.id.et_border_cross)).setText("Colombia bridge");
        // Tapping the foreign airports row shows the table of fields. The summary field mirrors
        // what is typed in the first airport field.
        editor.findViewById(R.id.ovrl_foreignAirports).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.tbl_foreignAirports).getVisibility());
        ((EditText) editor.findViewById(R.id.et_fAirport1)).setText("MMMX");
        assertEquals("MMMX", text(editor, R.id.et_foreignAirports));

        tap(editor, R.id.ovrl_emergency, SelectContactActivity.class);
        answer(editor, Activity.RESULT_OK, new Intent().putExtra("selected_contact", emergency));
        assertEquals(emergency.getPersonName(), text(editor, R.id.et_emergency));

        // the aircraft picker lists the user's aircraft; a tap chooses one
        SelectAircraftActivity aircraftPicker = Robolectric.buildActivity(SelectAircraftActivity.class,
                tap(editor, R.id.ovrl_aircraft, SelectAircraftActivity.class)).setup().get();
        // The picker loads its list asynchronously, so the test waits until it holds the single
        // aircraft.
        RecyclerView aircraftList = aircraftPicker.findViewById(R.id.rv_list);
        waitUntil(() -> aircraftList.getAdapter().getItemCount() == 1);
        // The list is measured and laid out by hand at 480 by 800 because no view holder exists
        // until a layout pass. Without this, findViewHolderForAdapterPosition(0) returns null.
        aircraftList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        aircraftList.layout(0, 0, 480, 800);
        aircraftList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name).performClick();
        // The picker's own result code and intent are handed back to the editor as the result of
        // the tap.
        answer(editor, shadowOf(aircraftPicker).getResultCode(), shadowOf(aircraftPicker).getResultIntent());
        assertEquals("N182VZ", text(editor, R.id.et_aircraft));

        // Saving finishes the editor once the server answers. The saved record is then fetched by
        // name.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        waitUntil(editor::isFinishing);
        Manifest saved = onServer("Laredo hop");
        assertEquals("MMMY", saved.getDepartureAirport());
        // The departure and arrival ids come from the picked countries, 142 and 233. Times are
        // stored as HH:mm:ss, so 10:00 becomes 10:00:00.
        assertEquals(Integer.valueOf(142), saved.getDepartureId());
        assertEquals("KLRD", saved.getArrivalAirport());
        assertEquals(Integer.valueOf(233), saved.getArrivalId());
        assertEquals("10:00:00", saved.getDepartureTimeString());
        assertEquals("11:30:00", saved.getArrivalTimeString());
        assertEquals("Colombia bridge", saved.getBorderCrossing());
        assertEquals("MMMX", saved.getForeignAirport1());
        assertEquals("N182VZ", saved.getAircraft().getTailNumber());
        assertEquals(emergency.getId(), saved.getContact().getId());
        // The new manifest heads the cached list, and the flag tells the list screen to refresh
        // from that cache.
        assertEquals(saved.getId(), Preferences.Companion.getManifests(app).get(0).getId());
        assertTrue(SessionActivity.Companion.getRefreshManifestsUsingCache());
    }

    @Test
    public void openedManifestIsEditedAndItsOccupantsOpenFromTheEditor() throws Exception {
        signedIn("edit" + System.nanoTime() + "@example.com");
        authorizedAirportsCached();
        // The departure is 24 hours ahead and the decal is built from the current year.
        Manifest manifest = readyManifest("Before", 24 * HOUR, decalOfThisYear());

        ManifestActivity editor = editor(manifest);
        // An opened manifest gets the details title instead of the add title.
        assertEquals(app.getString(R.string.manifestDetails), editor.getSupportActionBar().getTitle().toString());
        assertEquals("Before", text(editor, R.id.et_name));
        assertEquals("N182VZ", text(editor, R.id.et_aircraft));
        ((EditText) editor.findViewById(R.id.et_name)).setText("After");

        // the occupants row saves the manifest first, then opens its occupants
        editor.findViewById(R.id.ovrl_occupantsCount).performClick();
        // tap cannot be used here because the occupants screen starts only after the save returns,
        // so the test waits for the start. started is then set by hand so that answer can reply.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        started = parceled(shadowOf(app).getNextStartedActivity());
        assertEquals(OccupantsListActivity.class.getName(), started.getComponent().getClassName());
        // The renamed manifest is both in the passed extra and on the server, which shows the save
        // happened before the screen opened.
        assertEquals("After", ((Manifest) started.getSerializableExtra("manifest")).getName());
        assertEquals("After", onServer("After").getName());
        answer(editor, Activity.RESULT_OK, new Intent().putExtra("pilots", 1).putExtra("pax", 2).putExtra("crew", 0));
        // The counts pilots 1, pax 2 and crew 0 appear as "1 <pilots>, 2 <passengers>, 0 <crew>",
        // with the labels taken from resources.
        assertEquals("1 " + app.getString(R.string.pilots) + ", 2 " + app.getString(R.string.passengers) + ", 0 "
                + app.getString(R.string.crew), text(editor, R.id.et_occupantsCount));
    }

    @Test
    public void nameAndUSAirportsAreCheckedBeforeSaving() throws Exception {
        signedIn("checks" + System.nanoTime() + "@example.com");
        authorizedAirportsCached();
        ManifestActivity editor = editor(null);
        // An empty name is the first thing rejected.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals(app.getString(R.string.err_manifestName), message(latestAlert()));

        ((EditText) editor.findViewById(R.id.et_name)).setText("Checks");
        // With the arrival country set to USA, MMMY draws the ICAO error. KXYZ gets past that
        // check but is not in the cached authorized list, so the CBP error names the arrival side
        // in upper case.
        tap(editor, R.id.ovrl_arvlCountry, SelectCountryActivity.class);
        answer(editor, Activity.RESULT_OK, new Intent().putExtra("country", country("233", "USA", "United States")));
        ((EditText) editor.findViewById(R.id.et_arvlAirportICAO)).setText("MMMY");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals(app.getString(R.string.err_airportICAO), message(latestAlert()));
        ((EditText) editor.findViewById(R.id.et_arvlAirportICAO)).setText("KXYZ");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals(String.format(app.getString(R.string.err_airportNotApprovedByCBP),
                app.getString(R.string.arrival).toUpperCase()), message(latestAlert()));

        // The same check on the departure side, with KABC, names the departure side.
        tap(editor, R.id.ovrl_depCountry, SelectCountryActivity.class);
        answer(editor, Activity.RESULT_OK, new Intent().putExtra("country", country("233", "USA", "United States")));
        ((EditText) editor.findViewById(R.id.et_depAirportICAO)).setText("KABC");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        assertEquals(String.format(app.getString(R.string.err_airportNotApprovedByCBP),
                app.getString(R.string.departure).toUpperCase()), message(latestAlert()));
        // None of the rejected saves reached the server: the editor is still open and the user has
        // no manifests.
        assertFalse(editor.isFinishing());
        assertEquals(0, api().getManifestsForUser(20, 0).execute().body().getResponse().size());

        // an authorized airport passes
        ((EditText) editor.findViewById(R.id.et_depAirportICAO)).setText("KELP");
        ((EditText) editor.findViewById(R.id.et_arvlAirportICAO)).setText("KLRD");
        // KELP and KLRD are both in the cached list, so this save goes through and closes the
        // editor.
        shadowOf(editor).clickMenuItem(R.id.action_save);
        waitUntil(editor::isFinishing);
        assertEquals("KELP", onServer("Checks").getDepartureAirport());
    }

    // ---------------------------------------------------------------- submit

    @Test
    public void submitWarnsAsksToConfirmAndSendsWhenPaid() throws Exception {
        // Marking the user as paid on the server and then signing in again lets the app pick up
        // the paid state before the editor opens.
        String username = signedIn("submit" + System.nanoTime() + "@example.com");
        server.setPaid(username, true);
        signedIn(username);
        authorizedAirportsCached();
        // departs in half an hour, the decal is not valid
        Manifest manifest = readyManifest("Soon", HOUR / 2, "X1");

        ManifestActivity editor = editor(manifest);
        // A single warning lists both problems, the departure within the hour and the decal,
        // before the confirmation.
        editor.findViewById(R.id.btn_submitManifest).performClick();
        AlertDialog warning = latestAlert();
        assertEquals(app.getString(R.string.warning), title(warning));
        assertTrue(message(warning).contains("less than an hour"));
        assertTrue(message(warning).contains("CBP Decal"));
        // Accepting the warning leads to the confirmation, which shows the departure airport and
        // the tail number.
        clickButton(warning, DialogInterface.BUTTON_POSITIVE);
        AlertDialog confirm = latestAlert();
        assertEquals(app.getString(R.string.confirmSubmission), title(confirm));
        assertTrue(message(confirm).contains("MMMY"));
        assertTrue(message(confirm).contains("N182VZ"));
        clickButton(confirm, DialogInterface.BUTTON_POSITIVE);

        // The send is asynchronous, so the test waits for an alert newer than the confirmation.
        waitUntil(() -> latestAlert() != confirm);
        assertEquals(app.getString(R.string.manifestSent), title(latestAlert()));
        assertTrue(onServer("Soon").isSent());
        // After the send, the sent banner shows, the submit button is hidden and the cached copy
        // is also marked sent.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_manifestSent).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.btn_submitManifest).getVisibility());
        assertTrue(Preferences.Companion.getManifests(app).get(0).isSent());
    }

    @Test
    public void submitWithoutSubscriptionOffersToRenew() throws Exception {
        String username = signedIn("unpaid" + System.nanoTime() + "@example.com");
        authorizedAirportsCached();
        // This user was never marked paid, so the app treats the subscription as expired.
        Manifest manifest = readyManifest("Unpaid", 24 * HOUR, decalOfThisYear());

        // the app knows the subscription has run out
        ManifestActivity editor = editor(manifest);
        editor.findViewById(R.id.btn_submitManifest).performClick();
        // The submission stops at the app's own check, and nothing is sent.
        assertEquals(app.getString(R.string.subscriptionExpired), title(latestAlert()));
        assertFalse(onServer("Unpaid").isSent());

        // paid when the screen opened, run out by the time it is sent: the server answers 109
        server.setPaid(username, true);
        signedIn(username);
        // The screen is opened with a fresh copy while the user is paid, and the server then marks
        // the user unpaid. The app's check passes, and the refusal comes from the server.
        ManifestActivity later = editor(details(manifest.getId()));
        server.setPaid(username, false);
        later.findViewById(R.id.btn_submitManifest).performClick();
        AlertDialog confirm = latestAlert();
        assertEquals(app.getString(R.string.confirmSubmission), title(confirm));
        clickButton(confirm, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> latestAlert() != confirm);
        AlertDialog expired = latestAlert();
        assertEquals(app.getString(R.string.subscriptionExpired), title(expired));
        assertEquals(app.getString(R.string.msg_subscriptionExpired), message(expired));
        // The positive button opens the renewal page from resources in a browser through
        // ACTION_VIEW.
        clickButton(expired, DialogInterface.BUTTON_POSITIVE);
        Intent renew = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, renew.getAction());
        assertEquals(app.getString(R.string.URL_ValroZoRenewSubscription), renew.getDataString());
        // The manifest stays unsent after the refusal.
        assertFalse(onServer("Unpaid").isSent());
    }

    // ---------------------------------------------------------------- clone / return leg

    @Test
    public void returnLegAndCloneAreMadeFromTheBottomSheet() throws Exception {
        signedIn("clone" + System.nanoTime() + "@example.com");
        authorizedAirportsCached();
        Manifest manifest = readyManifest("Outbound", 24 * HOUR, decalOfThisYear());
        ManifestActivity editor = editor(manifest);

        // The right navigation icon opens the bottom sheet over a dimmed background.
        editor.findViewById(R.id.iv_nav_right).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.dimmedBG).getVisibility());
        // The duration picker, set to 2 hours 30 minutes, fills the flight duration that the
        // return leg uses.
        editor.findViewById(R.id.ovrl_depDuration).performClick();
        ((android.widget.NumberPicker) editor.findViewById(R.id.np_durHR)).setValue(2);
        ((android.widget.NumberPicker) editor.findViewById(R.id.np_durMN)).setValue(30);
        editor.findViewById(R.id.btn_depDuration).performClick();
        assertEquals("2 " + app.getString(R.string.hours) + " 30 " + app.getString(R.string.minutes),
                text(editor, R.id.et_depDuration));

        editor.findViewById(R.id.btn_createReturnLeg).performClick();
        pickDateTime(tomorrowAt(15, 0));
        // TimePickerDialog is itself an AlertDialog, so it stays the latest alert until the
        // server's answer replaces it.
        waitUntil(() -> !(latestAlert() instanceof TimePickerDialog));
        assertEquals(app.getString(R.string.returnLegCreated), message(latestAlert()));
        // The editor now holds the return leg, which has its own id. The airports are swapped, and
        // a 15:00 departure plus 2:30 gives a 17:30 arrival.
        Manifest returnLeg = editor.getManifest();
        assertFalse(manifest.getId().equals(returnLeg.getId()));
        assertEquals("KLRD", returnLeg.getDepartureAirport());
        assertEquals("MMMY", returnLeg.getArrivalAirport());
        assertEquals("15:00:00", returnLeg.getDepartureTimeString());
        assertEquals("17:30:00", returnLeg.getArrivalTimeString());
        assertEquals("KLRD", text(editor, R.id.et_depAirportICAO));

        // Clears the recorded dialogs so that the checks below see only the dialogs the clone
        // opens.
        ShadowAlertDialog.reset();
        editor.findViewById(R.id.iv_nav_right).performClick();
        editor.findViewById(R.id.btn_cloneManifest).performClick();
        pickDateTime(tomorrowAt(18, 0));
        waitUntil(() -> !(latestAlert() instanceof TimePickerDialog));
        assertEquals(app.getString(R.string.manifestCloned), message(latestAlert()));
        // The clone is made from the manifest now in the editor, the return leg, so it departs
        // KLRD at the picked 18:00.
        Manifest clone = editor.getManifest();
        assertEquals("KLRD", clone.getDepartureAirport());
        assertEquals("18:00:00", clone.getDepartureTimeString());
        ArrayList<Manifest> all = api().getManifestsForUser(20, 0).execute().body().getResponse();
        // Three manifests are on the server: the original, the return leg and the clone.
        assertEquals(3, all.size());
    }

    // ---------------------------------------------------------------- failures

    @Test
    public void failedSaveSubmitAndCloneShowAnError() throws Exception {
        String username = signedIn("failing" + System.nanoTime() + "@example.com");
        server.setPaid(username, true);
        signedIn(username);
        authorizedAirportsCached();
        ManifestActivity editor = editor(readyManifest("Trip", 24 * HOUR, decalOfThisYear()));
        // alertAfter is given the endpoint to answer, a status and a body. A 500 with an empty
        // body shows INVALID_RESPONSE, while a 200 carrying NO_CODE shows SERVER_ERROR.
        assertEquals(INVALID_RESPONSE, alertAfter("V2_SetManifest", 500, "", () -> shadowOf(editor).clickMenuItem(R.id.action_save)));
        assertEquals(SERVER_ERROR, alertAfter("V2_SetManifest", 200, NO_CODE, () -> shadowOf(editor).clickMenuItem(R.id.action_save)));
        // The editor stays open after both failed saves.
        assertFalse(editor.isFinishing());

        // a submission answered with a server error, with an error without a code, or with neither answer nor error
        for (String[] answer : new String[][] {{"500", ""}, {"200", NO_CODE}, {"200", "{}"}}) {
            editor.findViewById(R.id.btn_submitManifest).performClick();
            AlertDialog confirm = latestAlert();
            assertEquals(app.getString(R.string.confirmSubmission), title(confirm));
            String shown = alertAfter("V21_SubmitManifest", Integer.parseInt(answer[0]), answer[1],
                    () -> clickButton(confirm, DialogInterface.BUTTON_POSITIVE));
            // Only the NO_CODE body maps to SERVER_ERROR. A 500 and an empty JSON object both show
            // INVALID_RESPONSE, each under the submission-error title.
            assertEquals(answer[1].equals(NO_CODE) ? SERVER_ERROR : INVALID_RESPONSE, shown);
            assertEquals(app.getString(R.string.submissionError), title(latestAlert()));
        }
        assertFalse(onServer("Trip").isSent());

        for (String[] answer : new String[][] {{"500", ""}, {"200", NO_CODE}}) {
            editor.findViewById(R.id.iv_nav_right).performClick();
            // The clone takes the date and time dialogs' default values. A 500 shows
            // INVALID_RESPONSE and NO_CODE shows SERVER_ERROR.
            editor.findViewById(R.id.btn_cloneManifest).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            clickButton(date, DialogInterface.BUTTON_POSITIVE);
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            String shown = alertAfter("V2_CloneManifest", Integer.parseInt(answer[0]), answer[1],
                    () -> clickButton(time, DialogInterface.BUTTON_POSITIVE));
            assertEquals(answer[0].equals("500") ? INVALID_RESPONSE : SERVER_ERROR, shown);
        }
        // Only the original manifest exists, so neither failed clone was stored.
        assertEquals(1, api().getManifestsForUser(20, 0).execute().body().getResponse().size());
    }

    // ---------------------------------------------------------------- preview

    @Test
    public void previewShowsTheManifestAndSharesItByEmail() throws Exception {
        signedIn("preview" + System.nanoTime() + "@example.com");
        authorizedAirportsCached();
        ManifestActivity editor = editor(readyManifest("Preview me", 24 * HOUR, decalOfThisYear()));
        shadowOf(editor).clickMenuItem(R.id.action_share);
        // The preview is built asynchronously, so the test waits until a showing dialog holds the
        // WebView.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.wv_preview) != null);
        android.app.Dialog preview = ShadowDialog.getLatestDialog();
        // The WebView shadow records the HTML last loaded through loadDataWithBaseURL.
        String html = shadowOf((android.webkit.WebView) preview.findViewById(R.id.wv_preview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Preview me"));
        assertTrue(html.contains("N182VZ"));

        // its share button mails the preview as an attachment
        androidx.appcompat.widget.Toolbar toolbar = preview.findViewById(R.id.toolbar);
        // The dialog toolbar's share action starts a chooser that wraps an ACTION_SEND. The stream
        // of that send ends in manifest_preview.html.
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("manifest_preview.html"));
    }
}
