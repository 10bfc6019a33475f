/*
 * Drives the aircraft tab of SessionActivity and AircraftActivity under Robolectric against the
 * server ScreenTestBase provides. Each test signs in with an email made unique by System.nanoTime.
 * Companies and aircraft are seeded through the app's own interactors, with await blocking until a
 * listener answers. The screens are then opened and rows are read back by view id. The checks
 * cover search, pull-to-refresh, delete, per-row warnings, the add and edit flows with the contact
 * picker, and the retry button and alerts when chosen server calls are made to fail.
 */
package net.valrozo.valrozo.ui.aircraftList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.aircraftList.aircraft.AircraftActivity;
import net.valrozo.valrozo.ui.aircraftList.aircraft.AircraftInteractor;
import net.valrozo.valrozo.ui.aircraftList.aircraft.AircraftPresenter;
import net.valrozo.valrozo.ui.companyList.company.CompanyInteractor;
import net.valrozo.valrozo.ui.companyList.company.CompanyPresenter;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.selectors.selectContact.SelectContactActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

// The aircraft tab: list, search, refresh, row warnings, add/edit in AircraftActivity (decal check, operator/owner
// picked in SelectContactActivity), delete
public class AircraftTest extends ScreenTestBase {

    /**
     * The current year's last two digits followed by six digits, the form AircraftDecalTest
     * accepts as valid.
     */
    static final String DECAL = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)).substring(2) + "123456";

    /**
     * Runs an asynchronous call whose listener stores either the saved object or an error string,
     * then waits until something is stored. Because of the unchecked cast, an error string where a
     * Contact or Aircraft is expected fails with ClassCastException at the caller.
     */
    static <T> T await(java.util.function.Consumer<AtomicReference<Object>> call) {
        AtomicReference<Object> saved = new AtomicReference<>();
        call.accept(saved);
        waitUntil(() -> saved.get() != null);
        @SuppressWarnings("unchecked") T result = (T) saved.get();
        return result;
    }

    /** Saves a company with every detail an operator or owner needs (or only its name). */
    public static Contact addCompany(String name, boolean complete) {
        Context context = RuntimeEnvironment.getApplication();
        Contact contact = new Contact().initEmptyCompany(context);
        contact.getCompany().setName(name);
        // Without these fields the company is saved by name only, which the add test uses to get a
        // company the picker refuses.
        if (complete) {
            contact.setEmail("ops@example.com");
            contact.setPhone("5205550100");
            contact.setStreet("1 Runway Rd");
            contact.setCity("Tucson");
        }
        // onInvalidToken stores "104", so await still ends rather than waiting on a listener that
        // is never called with a value.
        return await(saved -> new CompanyInteractor(context).setCompany(contact, CompanyPresenter.Action.ADD,
                new CompanyInteractor.OnSetCompanyListener() {
                    public void onResponse() { }
                    public void onSuccess(Contact company) { saved.set(company); }
                    public void onError(String error) { saved.set(error); }
                    public void onInvalidToken() { saved.set("104"); }
                }));
    }

    /** Saves an aircraft through the app's own interactor, as AircraftActivity does. */
    static Aircraft addAircraft(String tail, String model, String color, String callSign, String decal, Contact operator, Contact owner) {
        Context context = RuntimeEnvironment.getApplication();
        Aircraft aircraft = new Aircraft();
        aircraft.setTailNumber(tail);
        aircraft.setModel(model);
        aircraft.setColor(color);
        aircraft.setCallSign(callSign);
        aircraft.setDecalNumber(decal);
        // A missing operator or owner is sent as an empty id, which the warning test uses to get
        // the Missing texts.
        aircraft.setOperatorId(operator == null ? "" : operator.getId());
        aircraft.setOwnerId(owner == null ? "" : owner.getId());
        return await(saved -> new AircraftInteractor(context).setAircraft(aircraft, AircraftPresenter.Action.ADD,
                new AircraftInteractor.OnSetAircraftListener() {
                    public void onResponse() { }
                    public void onSuccess(Aircraft a) { saved.set(a); }
                    public void onError(String error) { saved.set(error); }
                    public void onInvalidToken() { saved.set("104"); }
                }));
    }

    /**
     * Root view of the AircraftListFragment inside the session, from which every list, search and
     * refresh view is looked up.
     */
    static View tab(SessionActivity session) {
        return tabView(session, AircraftListFragment.class);
    }

    static RecyclerView list(SessionActivity session) {
        return tab(session).findViewById(R.id.rv_aircraft);
    }

    /**
     * Builds a fresh SessionActivity; the overload below takes an existing controller so a test
     * can pause and resume it.
     */
    static SessionActivity openAircraftTab(int expectedRows) {
        return openAircraftTab(Robolectric.buildActivity(SessionActivity.class).setup(), expectedRows);
    }

    /**
     * Opens the aircraft navigation item and hands the expected row count to openTab along with
     * the list's id.
     */
    static SessionActivity openAircraftTab(ActivityController<SessionActivity> shell, int expectedRows) {
        return openTab(shell, R.id.navigation_aircraft, AircraftListFragment.class, R.id.rv_aircraft, expectedRows);
    }

    @Test
    public void aircraftTabListsSearchesRefreshesAndDeletes() {
        // The nanoTime suffix gives each run its own account, so aircraft from other tests are not
        // mixed into the counts.
        signedIn("aircraft-list" + System.nanoTime() + "@example.com");
        Contact acme = addCompany("Acme Air", true);
        addAircraft("N123AB", "C172", "White", "ACME12", DECAL, acme, acme);
        addAircraft("N456CD", "PA28", "Blue", "BLUE45", DECAL, acme, acme);
        SessionActivity session = openAircraftTab(2);
        assertEquals("Aircraft", session.getSupportActionBar().getTitle().toString());
        assertEquals("N123AB", text(row(list(session), 0), R.id.tailNumberTextView));
        assertEquals("ACME12", text(row(list(session), 0), R.id.callSignTextView));
        // Both seeded aircraft have every field filled, so the first row carries no warning text.
        assertEquals("", text(row(list(session), 0), R.id.tv_info));
        // The tab's load also keeps the list in Preferences, which the later delete check compares
        // against.
        assertEquals(2, Preferences.Companion.getAircraft(session).size());

        // The first click shows the search view; the second click, further down, closes it and all
        // rows return.
        shadowOf(session).clickMenuItem(R.id.action_serach);
        SearchView search = tab(session).findViewById(R.id.sv_search);
        // Matching ignores case and looks beyond the tail number: "blue" finds N456CD by its
        // colour or call sign, and "n123" finds N123AB by tail.
        search.setQuery("blue", false);
        waitUntil(() -> rowCount(list(session)) == 1);
        assertEquals("N456CD", text(row(list(session), 0), R.id.tailNumberTextView));
        search.setQuery("n123", false);
        // The tail is checked as well, because the row count is already 1 from the previous query.
        waitUntil(() -> rowCount(list(session)) == 1 && text(row(list(session), 0), R.id.tailNumberTextView).equals("N123AB"));
        shadowOf(session).clickMenuItem(R.id.action_serach);
        waitUntil(() -> rowCount(list(session)) == 2);

        // Added behind the tab's back, so only the pull-to-refresh can bring the count to three.
        addAircraft("N789EF", "BE36", "Red", "RED789", DECAL, acme, acme);
        pullToRefresh(tab(session).findViewById(R.id.srl_aircraft));
        waitUntil(() -> rowCount(list(session)) == 3);

        // Deleting the first row shrinks the cached list too; the refresh that follows still shows
        // two rows with N456CD first, so the delete reached the server.
        row(list(session), 0).findViewById(R.id.fl_delete).performClick();
        waitUntil(() -> rowCount(list(session)) == 2);
        assertEquals(2, Preferences.Companion.getAircraft(session).size());
        pullToRefresh(tab(session).findViewById(R.id.srl_aircraft));
        waitUntil(() -> rowCount(list(session)) == 2);
        assertEquals("N456CD", text(row(list(session), 0), R.id.tailNumberTextView));
    }

    @Test
    public void rowsWarnOfTheLastFailingCheck() {
        signedIn("aircraft-warn" + System.nanoTime() + "@example.com");
        Contact acme = addCompany("Acme Air", true);
        addAircraft("N", "C172", "White", "ACME12", "", acme, acme);            // bad decal and tail number
        addAircraft("N123AB", "C172", "White", "AC", DECAL, acme, acme);       // call sign too short
        addAircraft("N123AB", "C172", "White", "ACME12", DECAL, null, acme);   // no operator
        addAircraft("N123AB", "C172", "White", "ACME12", DECAL, acme, null);   // no owner
        addAircraft("N123AB", "C172", "White", "ACME12", "1", acme, acme);     // bad decal only
        // Rows come in the order the aircraft were added, and each shows one warning: the first
        // aircraft fails both decal and tail number, yet shows the tail-number text.
        SessionActivity session = openAircraftTab(5);
        assertEquals("Invalid tail number", text(row(list(session), 0), R.id.tv_info));
        // The info icon appears with the text; a row without a warning has it INVISIBLE, as the
        // last test checks.
        assertEquals(View.VISIBLE, row(list(session), 0).findViewById(R.id.iv_info).getVisibility());
        assertEquals("Invalid call sign", text(row(list(session), 1), R.id.tv_info));
        assertEquals("Missing operator", text(row(list(session), 2), R.id.tv_info));
        assertEquals("Missing owner", text(row(list(session), 3), R.id.tv_info));
        assertEquals("Invalid CBP decal number", text(row(list(session), 4), R.id.tv_info));
    }

    @Test
    public void addingAnAircraftChecksTheDecalAndPicksItsOperatorAndOwner() {
        signedIn("aircraft-add" + System.nanoTime() + "@example.com");
        Contact acme = addCompany("Acme Air", true);
        // Saved without contact details, so the picker must refuse it.
        addCompany("Half Done Inc", false);
        // The controller is kept so the session can be paused while AircraftActivity is in front
        // and resumed afterwards, as a real switch between activities would do.
        ActivityController<SessionActivity> shell = Robolectric.buildActivity(SessionActivity.class).setup();
        SessionActivity session = openAircraftTab(shell, 0);
        shell.pause();
        shadowOf(session).clickMenuItem(R.id.action_add);
        // Robolectric records started activities without launching them, so the intent the add
        // action started is taken and built by hand.
        AircraftActivity screen = Robolectric.buildActivity(AircraftActivity.class, nextStartedOf(AircraftActivity.class)).setup().get();

        // Saving the empty form must raise the tail-number alert and leave the screen open.
        shadowOf(screen).clickMenuItem(R.id.action_save);
        assertEquals("Enter the tail number.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_tailNumber)).setText("N123AB");
        ((EditText) screen.findViewById(R.id.et_icaoModel)).setText("C172");
        ((EditText) screen.findViewById(R.id.et_color)).setText("White");
        ((EditText) screen.findViewById(R.id.et_callSign)).setText("ACME12");
        EditText decal = screen.findViewById(R.id.et_cbpDecalNum);
        // Four digits fail the decal check and show the inline warning right after the text
        // changes; the valid DECAL hides it again.
        decal.setText("1234");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_warningCBPDecal).getVisibility());
        decal.setText(DECAL);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_warningCBPDecal).getVisibility());

        // operator: the picker lists both companies, the incomplete one cannot be chosen
        screen.findViewById(R.id.ovrl_operator).performClick();
        // The picker is opened for a result; the role extra tells it that an operator is being
        // chosen.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Contact.ContactRole.Operator, pick.getSerializableExtra("contact_role"));
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_list);
        // Waits for the picker's adapter to hold both companies: row 0 is Acme Air and row 1 is
        // the incomplete one.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View half = row(list, 1);
        assertEquals("Half Done Inc", text(half, R.id.tv_name));
        // Choosing the incomplete company raises the Missing Information alert and keeps the
        // picker open.
        half.findViewById(R.id.tv_name).performClick();
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Missing Information", shadowOf(missing).getTitle().toString());
        assertFalse(picker.isFinishing());
        row(list, 0).findViewById(R.id.tv_name).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to AircraftActivity by hand with the same request
        // intent, since the two were built separately and Robolectric does not link them.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Acme Air", ((EditText) screen.findViewById(R.id.et_operator)).getText().toString());

        // owner picked the same way, then "none" clears it again; then picked once more
        screen.findViewById(R.id.ovrl_owner).performClick();
        pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
        // action_none ends the picker with a result that empties the owner field.
        shadowOf(picker).clickMenuItem(R.id.action_none);
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("", ((EditText) screen.findViewById(R.id.et_owner)).getText().toString());
        // The owner is then set by delivering RESULT_OK with a selected_contact extra directly,
        // without building another picker.
        Intent chosen = new Intent().putExtra("selected_contact", acme);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals("Acme Air", ((EditText) screen.findViewById(R.id.et_owner)).getText().toString());

        // With every field valid, save finishes the screen once the server answers, and the cached
        // aircraft carries Acme's id for both roles.
        shadowOf(screen).clickMenuItem(R.id.action_save);
        waitUntil(screen::isFinishing);
        Aircraft saved = Preferences.Companion.getAircraft(session).get(0);
        assertEquals("N123AB", saved.getTailNumber());
        assertEquals(acme.getId(), saved.getOperatorId());
        assertEquals(acme.getId(), saved.getOwnerId());
        shell.resume();   // back on the tab the list comes from the cache
        assertEquals(1, rowCount(list(session)));
        assertEquals("N123AB", text(row(list(session), 0), R.id.tailNumberTextView));
        // After a reload from the server the row still has no warning, so the operator and owner
        // saved through the picker count as present.
        pullToRefresh(tab(session).findViewById(R.id.srl_aircraft));
        waitUntil(() -> rowCount(list(session)) == 1);
        assertEquals("", text(row(list(session), 0), R.id.tv_info));
    }

    @Test
    public void editingAnAircraftOpensItsDetailsAndSavesThem() {
        signedIn("aircraft-edit" + System.nanoTime() + "@example.com");
        Contact acme = addCompany("Acme Air", true);
        addAircraft("N123AB", "C172", "White", "ACME12", DECAL, acme, acme);
        SessionActivity session = openAircraftTab(1);
        // Clicking the row body opens AircraftActivity for that aircraft, pre-filled with the
        // operator and owner names.
        row(list(session), 0).findViewById(R.id.cl_main).performClick();
        Intent open = nextStartedOf(AircraftActivity.class);
        assertNotNull(open);
        AircraftActivity screen = Robolectric.buildActivity(AircraftActivity.class, open).setup().get();
        assertEquals("N123AB", ((EditText) screen.findViewById(R.id.et_tailNumber)).getText().toString());
        assertEquals("Acme Air", ((EditText) screen.findViewById(R.id.et_operator)).getText().toString());
        assertEquals("Acme Air", ((EditText) screen.findViewById(R.id.et_owner)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_color)).setText("Green");
        shadowOf(screen).clickMenuItem(R.id.action_save);
        waitUntil(screen::isFinishing);
        // The cache holds the edit right away; the refresh that follows shows the server kept it
        // too.
        assertEquals("Green", Preferences.Companion.getAircraft(session).get(0).getColor());
        pullToRefresh(tab(session).findViewById(R.id.srl_aircraft));
        waitUntil(() -> rowCount(list(session)) == 1);
        assertEquals("Green", Preferences.Companion.getAircraft(session).get(0).getColor());
    }

    @Test
    public void aFailedLoadShowsTheRetryButtonWhichReloads() {
        signedIn("aircraft-retry" + System.nanoTime() + "@example.com");
        addAircraft("N123AB", "C172", "White", "ACME12", DECAL, null, null);
        String serverUrl = ValroZoClient.INSTANCE.getBaseUrl();
        // The base URL is swapped before the session is built, so its first load fails; the real
        // URL is kept to restore it.
        ValroZoClient.INSTANCE.setBaseUrl("http://127.0.0.1:1/");
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class).setup().get();
        View retry = tab(session).findViewById(R.id.fab_refresh);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        // While the load has failed, the list is hidden and only the retry button shows.
        assertEquals(View.GONE, tab(session).findViewById(R.id.rv_aircraft).getVisibility());

        // The URL is restored before the click, so the retry loads the list, hides the button and
        // shows the rows.
        ValroZoClient.INSTANCE.setBaseUrl(serverUrl);
        retry.performClick();
        waitUntil(() -> rowCount(list(session)) == 1);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, tab(session).findViewById(R.id.rv_aircraft).getVisibility());
    }

    @Test
    public void failedCallsShowTheRetryButtonOrAnError() {
        signedIn("aircraft-fail" + System.nanoTime() + "@example.com");
        Contact acme = addCompany("Acme Air", true);
        addAircraft("N123AB", "C172", "White", "ACME12", DECAL, acme, acme);
        // Makes the next V2_GetAircraftsForUser reply a 500 with an empty body, so the first load
        // fails and retry appears.
        server.answerNext("V2_GetAircraftsForUser", 500, "");
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class).setup().get();
        View retry = tab(session).findViewById(R.id.fab_refresh);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        // A 200 whose body is NO_CODE also counts as a failure: retry shows again, and only the
        // next, unscripted reply fills the list.
        server.answerNext("V2_GetAircraftsForUser", 200, NO_CODE);
        retry.performClick();
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        retry.performClick();
        waitUntil(() -> rowCount(list(session)) == 1);

        // Each alertAfter sets one scripted reply, runs the action and yields the alert text
        // compared here; a 500 on opening or deleting a row gives INVALID_RESPONSE.
        assertEquals(INVALID_RESPONSE, alertAfter("V2_GetAircraft", 500, "", () -> row(list(session), 0).findViewById(R.id.cl_main).performClick()));
        assertEquals(INVALID_RESPONSE, alertAfter("V2_SetAircraft", 500, "", () -> row(list(session), 0).findViewById(R.id.fl_delete).performClick()));
        // Reloads the list after the failed delete, so the next case starts from a freshly loaded
        // row.
        retry.performClick();
        waitUntil(() -> rowCount(list(session)) == 1);
        // A 200 without a code gives SERVER_ERROR instead.
        assertEquals(SERVER_ERROR, alertAfter("V2_SetAircraft", 200, NO_CODE, () -> row(list(session), 0).findViewById(R.id.fl_delete).performClick()));
        retry.performClick();
        waitUntil(() -> rowCount(list(session)) == 1);

        row(list(session), 0).findViewById(R.id.cl_main).performClick();
        AircraftActivity screen = Robolectric.buildActivity(AircraftActivity.class, nextStartedOf(AircraftActivity.class)).setup().get();
        // A failing save shows SERVER_ERROR and keeps the edit screen open, and the cache still
        // holds the one aircraft.
        assertEquals(SERVER_ERROR, alertAfter("V2_SetAircraft", 200, NO_CODE, () -> shadowOf(screen).clickMenuItem(R.id.action_save)));
        assertFalse(screen.isFinishing());
        assertEquals(1, Preferences.Companion.getAircraft(session).size());
    }

    @Test
    public void searchResultsReachTheListOnTheMainThread() throws Exception {
        signedIn("aircraft-filter" + System.nanoTime() + "@example.com");
        addAircraft("N123AB", "C172", "White", "ACME12", DECAL, null, null);
        addAircraft("N456CD", "PA28", "Blue", "BLUE45", DECAL, null, null);
        // The adapter comes from a newly opened tab with both rows and is handed to
        // filterInTwoSteps with the query and the row counts.
        RecyclerView.Adapter<?> adapter = list(openAircraftTab(2)).getAdapter();
        filterInTwoSteps(adapter, "blue", 2, 1);
    }

    @Test
    public void aRowReusedForAValidAircraftDropsTheWarning() {
        signedIn("aircraft-reuse" + System.nanoTime() + "@example.com");
        Contact acme = addCompany("Acme Air", true);
        addAircraft("N", "C172", "White", "ACME12", DECAL, acme, acme);        // bad tail number
        addAircraft("N456CD", "PA28", "Blue", "BLUE45", DECAL, acme, acme);    // valid
        SessionActivity session = openAircraftTab(2);
        assertEquals("Invalid tail number", text(row(list(session), 0), R.id.tv_info));
        shadowOf(session).clickMenuItem(R.id.action_serach);
        ((SearchView) tab(session).findViewById(R.id.sv_search)).setQuery("blue", false);
        // After filtering, the valid aircraft may be bound to the view that held the warned row,
        // so its warning text and icon must be cleared, not left over.
        waitUntil(() -> rowCount(list(session)) == 1);
        View valid = row(list(session), 0);
        assertEquals("N456CD", text(valid, R.id.tailNumberTextView));
        assertEquals("", text(valid, R.id.tv_info));
        // INVISIBLE rather than GONE, so the icon keeps its space in the row layout.
        assertEquals(View.INVISIBLE, valid.findViewById(R.id.iv_info).getVisibility());
    }
}
