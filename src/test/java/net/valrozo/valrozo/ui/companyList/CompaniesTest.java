/*
 * Tests the companies tab of SessionActivity and the CompanyActivity editor under Robolectric,
 * against the server that ScreenTestBase sets up. Each test signs in a new account and seeds
 * companies through addCompany, which calls CompanyInteractor directly. It then opens the tab and
 * uses waitUntil to poll the RecyclerView row count, because loads, searches and deletes finish
 * asynchronously. The checks cover both the rows on screen and the company list cached in
 * Preferences. The static helpers tab, list, openCompaniesTab and name are not private, and each
 * test uses them to reach the same views.
 */
package net.valrozo.valrozo.ui.companyList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicReference;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.companyList.company.CompanyActivity;
import net.valrozo.valrozo.ui.companyList.company.CompanyInteractor;
import net.valrozo.valrozo.ui.companyList.company.CompanyPresenter;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

// The companies tab: list, search, refresh, add/edit in CompanyActivity (name required), delete
public class CompaniesTest extends ScreenTestBase {

    /** Saves a company through the app's own interactor, as CompanyActivity does. */
    static Contact addCompany(String name) {
        // The four callbacks share one AtomicReference. It ends up holding the saved Contact, an
        // error string or an invalid-token marker, and waitUntil polls until one of them is set.
        Context context = RuntimeEnvironment.getApplication();
        Contact contact = new Contact().initEmptyCompany(context);
        contact.getCompany().setName(name);
        // An anonymous class can only use an effectively final local, so the result goes into a
        // holder. AtomicReference also makes the value visible to the polling thread, whichever
        // thread calls back.
        AtomicReference<Object> saved = new AtomicReference<>();
        new CompanyInteractor(context).setCompany(contact, CompanyPresenter.Action.ADD, new CompanyInteractor.OnSetCompanyListener() {
            // onResponse leaves the reference null, so it does not end the wait; only the three
            // outcome callbacks do.
            public void onResponse() { }
            public void onSuccess(Contact company) { saved.set(company); }
            public void onError(String error) { saved.set(error); }
            // The marker string only stops the wait. Like an error message, it makes the cast
            // below throw ClassCastException, so a failed save fails the test here instead of
            // returning null.
            public void onInvalidToken() { saved.set("104"); }
        });
        waitUntil(() -> saved.get() != null);
        return (Contact) saved.get();
    }

    /**
     * Finds the root view of the CompanyListFragment inside the session, so lookups stay within
     * the companies tab.
     */
    static View tab(SessionActivity session) {
        return tabView(session, CompanyListFragment.class);
    }

    static RecyclerView list(SessionActivity session) {
        return tab(session).findViewById(R.id.rv_companies);
    }

    /**
     * Builds and sets up a new SessionActivity, then delegates to the overload below.
     */
    static SessionActivity openCompaniesTab(int expectedRows) {
        return openCompaniesTab(Robolectric.buildActivity(SessionActivity.class).setup(), expectedRows);
    }

    /**
     * Passes the companies navigation item, the fragment class, the list id and the expected row
     * count to openTab. Taking an existing controller lets a caller pause and resume the same
     * activity later.
     */
    static SessionActivity openCompaniesTab(ActivityController<SessionActivity> shell, int expectedRows) {
        return openTab(shell, R.id.navigation_companies, CompanyListFragment.class, R.id.rv_companies, expectedRows);
    }

    /**
     * Reads the row at that position in the list as it is shown now, so after a search position 0
     * is the first match, not the first company.
     */
    static String name(SessionActivity session, int position) {
        return text(row(list(session), position), R.id.nameTextView);
    }

    @Test
    public void companiesTabListsSearchesRefreshesAndDeletes() {
        // System.nanoTime makes the address unique, so each test starts with an account that has
        // no companies.
        signedIn("companies-list" + System.nanoTime() + "@example.com");
        addCompany("Acme Air");
        addCompany("Blue Sky Charters");
        SessionActivity session = openCompaniesTab(2);
        assertEquals("Companies", session.getSupportActionBar().getTitle().toString());
        // Acme Air, added first, is expected in row 0, and the cache holds both companies.
        assertEquals("Acme Air", name(session, 0));
        assertEquals(2, Preferences.Companion.getCompanies(session).size());

        // The search menu item toggles the SearchView: this click shows it, and the click below
        // hides it and brings back all 2 rows.
        shadowOf(session).clickMenuItem(R.id.action_serach);
        SearchView search = tab(session).findViewById(R.id.sv_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // A lower-case "sky" matches "Blue Sky Charters", so the filter ignores case. Passing
        // false sets the text without submitting it.
        search.setQuery("sky", false);
        waitUntil(() -> rowCount(list(session)) == 1);
        assertEquals("Blue Sky Charters", name(session, 0));
        shadowOf(session).clickMenuItem(R.id.action_serach);
        waitUntil(() -> rowCount(list(session)) == 2);

        // Cloud Nine reaches the server without the tab knowing. Only the pull below refetches,
        // taking the list from 2 to 3 rows.
        addCompany("Cloud Nine");
        pullToRefresh(tab(session).findViewById(R.id.srl_companies));
        waitUntil(() -> rowCount(list(session)) == 3);

        // Deletes row 0 (Acme Air). The row count and the cache both drop to 2, and the
        // CONTACT_UPDATED flag is stored as true.
        row(list(session), 0).findViewById(R.id.fl_delete).performClick();
        waitUntil(() -> rowCount(list(session)) == 2);
        assertEquals(2, Preferences.Companion.getCompanies(session).size());
        assertTrue(Preferences.Companion.getBoolean(session, "CONTACT_UPDATED", false));
        // Refetching from the server shows the delete reached it: Blue Sky Charters is now in row
        // 0.
        pullToRefresh(tab(session).findViewById(R.id.srl_companies));
        waitUntil(() -> rowCount(list(session)) == 2);
        assertEquals("Blue Sky Charters", name(session, 0));
    }

    @Test
    public void addingACompanyNeedsItsName() {
        signedIn("companies-add" + System.nanoTime() + "@example.com");
        // The controller is kept so the tab can be paused while CompanyActivity is in front and
        // resumed afterwards.
        ActivityController<SessionActivity> shell = Robolectric.buildActivity(SessionActivity.class).setup();
        SessionActivity session = openCompaniesTab(shell, 0);
        shell.pause();
        shadowOf(session).clickMenuItem(R.id.action_add);
        // Robolectric only records a started activity, so the editor is built by hand from the
        // recorded intent.
        Intent open = nextStartedOf(CompanyActivity.class);
        assertNotNull(open);
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class, open).setup().get();

        // With the name empty, saving shows an alert with this message and the editor stays open.
        shadowOf(company).clickMenuItem(R.id.action_save);
        AlertDialog oops = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enter the company name.", shadowOf(oops).getMessage().toString());
        assertFalse(company.isFinishing());

        ((EditText) company.findViewById(R.id.et_name)).setText("Acme Air");
        ((EditText) company.findViewById(R.id.et_city)).setText("Tucson");
        // With a name set, the save goes through: the editor finishes and the cached list holds
        // Acme Air at index 0.
        shadowOf(company).clickMenuItem(R.id.action_save);
        waitUntil(company::isFinishing);
        assertEquals("Acme Air", Preferences.Companion.getCompanies(session).get(0).getCompany().getName());

        // back on the tab the list comes from the cache, the server has it too
        shell.resume();
        // No wait here: right after resume the one row is already there, filled from the cache.
        assertEquals(1, rowCount(list(session)));
        assertEquals("Acme Air", name(session, 0));
        pullToRefresh(tab(session).findViewById(R.id.srl_companies));
        waitUntil(() -> rowCount(list(session)) == 1);
        // After a refetch the cached company carries the city typed in the editor, so the server
        // stored it too.
        assertEquals("Tucson", Preferences.Companion.getCompanies(session).get(0).getCity());
    }

    @Test
    public void editingACompanyOpensItsDetailsAndSavesThem() {
        signedIn("companies-edit" + System.nanoTime() + "@example.com");
        addCompany("Acme Air");
        addCompany("Blue Sky Charters");
        SessionActivity session = openCompaniesTab(2);
        // a row found by search keeps its place in the whole list
        shadowOf(session).clickMenuItem(R.id.action_serach);
        ((SearchView) tab(session).findViewById(R.id.sv_search)).setQuery("sky", false);
        waitUntil(() -> rowCount(list(session)) == 1);
        row(list(session), 0).findViewById(R.id.cl_main).performClick();
        Intent open = nextStartedOf(CompanyActivity.class);
        // The search shows Blue Sky Charters in row 0, but the intent carries 1, its index in the
        // whole list of 2.
        assertEquals(1, open.getIntExtra("position", -1));
        // Hides the search again so that the refresh later shows both rows.
        shadowOf(session).clickMenuItem(R.id.action_serach);
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class, open).setup().get();
        EditText name = company.findViewById(R.id.et_name);
        assertEquals("Blue Sky Charters", name.getText().toString());

        name.setText("Acme Aviation");
        shadowOf(company).clickMenuItem(R.id.action_save);
        waitUntil(company::isFinishing);
        pullToRefresh(tab(session).findViewById(R.id.srl_companies));
        // Waits for both the count and the new name at index 1; index 0 still holds Acme Air.
        waitUntil(() -> rowCount(list(session)) == 2 && name(session, 1).equals("Acme Aviation"));
        assertEquals("Acme Air", Preferences.Companion.getCompanies(session).get(0).getCompany().getName());
    }

    @Test
    public void savingWithAnExpiredTokenSignsOut() {
        signedIn("companies-token" + System.nanoTime() + "@example.com");
        SessionActivity session = openCompaniesTab(0);
        shadowOf(session).clickMenuItem(R.id.action_add);
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class, nextStartedOf(CompanyActivity.class)).setup().get();
        ((EditText) company.findViewById(R.id.et_name)).setText("Acme Air");
        // Swaps in a token the server rejects, so the save takes the invalid-token path. That path
        // clears the token, starts SignInActivity and finishes the editor.
        Preferences.Companion.saveAPIToken(company, "no-longer-valid");
        shadowOf(company).clickMenuItem(R.id.action_save);
        waitUntil(() -> Preferences.Companion.getAPIToken(company).isEmpty());
        assertNotNull(nextStartedOf(net.valrozo.valrozo.ui.user.signin.SignInActivity.class));
        assertTrue(company.isFinishing());
    }

    @Test
    public void failedCallsShowAnError() {
        signedIn("companies-fail" + System.nanoTime() + "@example.com");
        addCompany("Acme Air");
        SessionActivity session = openCompaniesTab(1);
        // fab_refresh is the retry button used after each failed list load.
        View retry = tab(session).findViewById(R.id.fab_refresh);
        // Each alertAfter call pairs an endpoint, an HTTP status and a body with the action that
        // triggers the request, and its result is compared with an alert text. A 500 with an empty
        // body gives INVALID_RESPONSE; a 200 with NO_CODE gives SERVER_ERROR.
        assertEquals(INVALID_RESPONSE, alertAfter("V2_GetContactsForUser", 500, "", () -> pullToRefresh(tab(session).findViewById(R.id.srl_companies))));
        assertEquals(SERVER_ERROR, alertAfter("V2_GetContactsForUser", 200, NO_CODE, retry::performClick));
        // With normal answers again, retry reloads the one company before the row actions are
        // tried.
        retry.performClick();
        waitUntil(() -> rowCount(list(session)) == 1);
        // Tapping a row requests V2_GetContact, and deleting a row sends V2_SetContact; each
        // failure only shows an alert.
        assertEquals(INVALID_RESPONSE, alertAfter("V2_GetContact", 500, "", () -> row(list(session), 0).findViewById(R.id.cl_main).performClick()));
        assertEquals(INVALID_RESPONSE, alertAfter("V2_SetContact", 500, "", () -> row(list(session), 0).findViewById(R.id.fl_delete).performClick()));
        // The list is reloaded before the second delete attempt so that row 0 exists to click.
        retry.performClick();
        waitUntil(() -> rowCount(list(session)) == 1);
        assertEquals(SERVER_ERROR, alertAfter("V2_SetContact", 200, NO_CODE, () -> row(list(session), 0).findViewById(R.id.fl_delete).performClick()));

        shadowOf(session).clickMenuItem(R.id.action_add);
        CompanyActivity company = Robolectric.buildActivity(CompanyActivity.class, nextStartedOf(CompanyActivity.class)).setup().get();
        ((EditText) company.findViewById(R.id.et_name)).setText("Blue Sky Charters");
        // Saving a new company also uses V2_SetContact. Both failures leave the editor open and
        // the cache still at 1 company.
        assertEquals(INVALID_RESPONSE, alertAfter("V2_SetContact", 500, "", () -> shadowOf(company).clickMenuItem(R.id.action_save)));
        assertEquals(SERVER_ERROR, alertAfter("V2_SetContact", 200, NO_CODE, () -> shadowOf(company).clickMenuItem(R.id.action_save)));
        assertFalse(company.isFinishing());
        assertEquals(1, Preferences.Companion.getCompanies(session).size());
    }

    @Test
    public void searchSkipsACompanyThatCameWithoutAName() throws Exception {
        signedIn("companies-nameless" + System.nanoTime() + "@example.com");
        addCompany("Acme Air");
        addCompany("Unnamed");
        SessionActivity session = openCompaniesTab(2);
        // Fetches the list answer the server would give and sets the second company's name to JSON
        // null. That answer is then queued as the next reply for the pull below.
        JsonObject listed = serverAnswer("V2_GetContactsForUser&contactType=Company");
        listed.getAsJsonArray("response").get(1).getAsJsonObject().getAsJsonObject("company").add("name", JsonNull.INSTANCE);
        server.answerNext("V2_GetContactsForUser", 200, listed.toString());
        pullToRefresh(tab(session).findViewById(R.id.srl_companies));
        waitUntil(() -> rowCount(list(session)) == 2);
        shadowOf(session).clickMenuItem(R.id.action_serach);
        ((SearchView) tab(session).findViewById(R.id.sv_search)).setQuery("acme", false);
        // Searching "acme" must pass over the company with no name instead of failing on it,
        // leaving 1 row.
        waitUntil(() -> rowCount(list(session)) == 1);
        assertEquals("Acme Air", name(session, 0));
    }
}
