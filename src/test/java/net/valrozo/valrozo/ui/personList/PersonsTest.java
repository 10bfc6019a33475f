/*
 * Tests the Persons tab of the session against the test server, and provides static helpers that
 * other screen tests reuse. The helpers add persons through the app's own PersonInteractor, open
 * the tab once its list arrives, and open a person from a row. Persons get a passport expiring
 * relative to today, so the row warnings can be checked as expired, expiring in 10 days, or none.
 * Tests check both the shown RecyclerView rows and the copy kept in Preferences. They cause
 * failures through answerNext, an unreachable base URL or a replaced token.
 */
package net.valrozo.valrozo.ui.personList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.personList.person.PersonActivity;
import net.valrozo.valrozo.ui.personList.person.PersonInteractor;
import net.valrozo.valrozo.ui.personList.person.PersonPresenter;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

// Persons tab (list, search, refresh, retry, expiry warnings), delete a person
public class PersonsTest extends ScreenTestBase {

    /** Noon of the day that is the given number of days from today. */
    static Date inDays(int days) {
        // Uses the default calendar and time zone; the hour and minute are set to noon before the
        // days are added, so inDays(-3) is noon three days ago.
        java.util.Calendar noon = java.util.Calendar.getInstance();
        noon.set(java.util.Calendar.HOUR_OF_DAY, 12);
        noon.set(java.util.Calendar.MINUTE, 0);
        noon.add(java.util.Calendar.DAY_OF_MONTH, days);
        return noon.getTime();
    }

    /** Saves a passenger through the app's own interactor, as PersonActivity does. */
    public static Contact addPerson(String first, String last, Date passportExpiration) {
        Context context = RuntimeEnvironment.getApplication();
        Gson gson = new Gson();
        // The empty person is built with two document types parsed from inline JSON; the code
        // below fills in document 0.
        Contact contact = new Contact().initEmptyPerson(context,
                gson.fromJson("{id:'2',code:'P',name:'Passport'}", DocumentType.class),
                gson.fromJson("{id:'1',code:'0',name:'Not provided'}", DocumentType.class));
        contact.getPerson().setFirstName(first);
        contact.getPerson().setLastName(last);
        // Document 0 gets the number "P" plus the first name, for example "PAnn", and the given
        // expiration, which may be null.
        contact.getPerson().getDocuments().get(0).setNumber("P" + first);
        contact.getPerson().getDocuments().get(0).setExpiration(passportExpiration);
        // On an error the result is a String and this cast throws, ending the test.
        return (Contact) savePerson(contact, PersonPresenter.Action.ADD);
    }

    /** Saves through the app's own interactor; returns the saved person or the error. */
    public static Object savePerson(Contact contact, PersonPresenter.Action action) {
        // onResponse leaves the reference empty, so the wait ends only on success, an error or an
        // invalid token, and whichever arrives is returned.
        AtomicReference<Object> saved = new AtomicReference<>();
        new PersonInteractor(RuntimeEnvironment.getApplication()).setPerson(contact, action, new PersonInteractor.OnSetPersonListener() {
            public void onResponse() { }
            public void onSuccess(Contact person) { saved.set(person); }
            public void onError(String error) { saved.set(error); }
            public void onInvalidToken() { saved.set("104"); }
        });
        waitUntil(() -> saved.get() != null);
        return saved.get();
    }

    /** The signed-in shell with the Persons tab opened, once its list has arrived. */
    public static SessionActivity openPersonsTab(int expectedRows) {
        return openPersonsTab(Robolectric.buildActivity(SessionActivity.class).setup(), expectedRows);
    }

    public static SessionActivity openPersonsTab(ActivityController<SessionActivity> started, int expectedRows) {
        return openTab(started, R.id.navigation_persons, PersonListFragment.class, R.id.rv_persons, expectedRows);
    }

    /** The Persons tab (the other tabs use the same ids for their search, refresh and retry views). */
    static View tab(SessionActivity session) {
        return tabView(session, PersonListFragment.class);
    }

    /** Taps a row of the Persons tab; the person is fetched and PersonActivity opens with it. */
    public static PersonActivity openPerson(SessionActivity session, int position) {
        // Tapping the row's main area starts the fetch; the intent is kept in a one-element array
        // because the lambda cannot assign a local variable.
        row(session, position).findViewById(R.id.cl_main).performClick();
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(session).getNextStartedActivity()) != null);
        assertEquals(PersonActivity.class.getName(), started[0].getComponent().getClassName());
        // The position extra must be the row's index, and the loading view must be hidden again
        // once the fetch is done.
        assertEquals(position, started[0].getIntExtra("position", -1));
        assertEquals(View.GONE, session.findViewById(R.id.loading).getVisibility());
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class, started[0]).setup().get();
        // Idling lets the person screen's start-up work run before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return person;
    }

    /** The server's own answer to a request ("?json=..."), for a test to change and give back through answerNext. */
    static RecyclerView list(SessionActivity session) {
        return session.findViewById(R.id.rv_persons);
    }

    public static View row(SessionActivity session, int position) {
        return row(list(session), position);
    }

    @Test
    public void personsTabListsSearchesAndWarnsOfExpiringDocuments() {
        signedIn("persons-list@example.com");
        // Passports that expired 3 days ago, expire in 10 days and expire in 400 days cover the
        // three warning states checked below.
        addPerson("Ann", "Archer", inDays(-3));
        addPerson("Bob", "Baker", inDays(10));
        addPerson("Cy", "Cole", inDays(400));

        SessionActivity session = openPersonsTab(3);

        assertEquals("Persons", session.getSupportActionBar().getTitle().toString());
        View ann = row(session, 0);
        assertEquals("Ann Archer", text(ann, R.id.nameTextView));
        assertEquals("Passport is expired", text(ann, R.id.tv_info));
        assertEquals(View.VISIBLE, ann.findViewById(R.id.iv_info).getVisibility());
        View bob = row(session, 1);
        assertEquals("Passport will expire in 10 days", text(bob, R.id.tv_info));
        assertEquals(View.VISIBLE, bob.findViewById(R.id.iv_info).getVisibility());
        // The far-off passport gives no warning, and its icon is INVISIBLE rather than GONE, so
        // the row keeps its layout.
        assertEquals(View.INVISIBLE, row(session, 2).findViewById(R.id.iv_info).getVisibility());
        assertEquals(3, Preferences.Companion.getPersons(session).size());

        // search by first or last name
        shadowOf(session).clickMenuItem(R.id.action_serach);
        SearchView search = tab(session).findViewById(R.id.sv_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // "bak" matches only Baker; false sets the query without submitting it.
        search.setQuery("bak", false);
        waitUntil(() -> rowCount(list(session)) == 1);
        assertEquals("Bob Baker", text(row(session, 0), R.id.nameTextView));
        // a found row opens with its place in the whole list, where the edited person is put back
        row(session, 0).findViewById(R.id.cl_main).performClick();
        Intent[] opened = new Intent[1];
        waitUntil(() -> (opened[0] = shadowOf(session).getNextStartedActivity()) != null);
        assertEquals("Bob Baker", ((Contact) opened[0].getSerializableExtra("contact")).getPersonName());
        // Bob's position is 1, his place in the whole list, not 0 in the filtered one.
        assertEquals(1, opened[0].getIntExtra("position", -1));
        // Tapping search again closes it, which brings back all three rows and hides the search
        // view.
        shadowOf(session).clickMenuItem(R.id.action_serach);
        waitUntil(() -> rowCount(list(session)) == 3);
        assertEquals(View.GONE, search.getVisibility());
    }

    @Test
    public void pullToRefreshAndRetryButtonReloadThePersons() {
        signedIn("persons-refresh@example.com");
        addPerson("Ann", "Archer", null);
        SessionActivity session = openPersonsTab(1);

        // a person added elsewhere appears after a pull to refresh
        addPerson("Bob", "Baker", null);
        pullToRefresh(tab(session).findViewById(R.id.srl_persons));
        waitUntil(() -> rowCount(list(session)) == 2);

        // no connection: the error is shown with the retry button instead of the list
        String serverUrl = ValroZoClient.INSTANCE.getBaseUrl();
        ValroZoClient.INSTANCE.setBaseUrl("http://127.0.0.1:1/");
        pullToRefresh(tab(session).findViewById(R.id.srl_persons));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        View retry = tab(session).findViewById(R.id.fab_refresh);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, list(session).getVisibility());

        // The URL is restored before retry is tapped, so the reload can reach the server again.
        ValroZoClient.INSTANCE.setBaseUrl(serverUrl);
        retry.performClick();
        waitUntil(() -> rowCount(list(session)) == 2);
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, list(session).getVisibility());
    }

    @Test
    public void invalidTokenSignsOut() {
        signedIn("persons-token@example.com");
        SessionActivity session = openPersonsTab(0);
        // Overwriting the stored token makes the next list call be refused; the session must then
        // finish, clear the token and start SignInActivity.
        Preferences.Companion.saveAPIToken(session, "no-longer-valid");
        pullToRefresh(tab(session).findViewById(R.id.srl_persons));
        waitUntil(session::isFinishing);
        assertTrue(Preferences.Companion.getAPIToken(session).isEmpty());
        assertNotNull(nextStartedOf(SignInActivity.class));
    }

    @Test
    public void deletingAPersonAsksFirstThenRemovesIt() {
        signedIn("persons-delete@example.com");
        addPerson("Ann", "Archer", null);
        addPerson("Bob", "Baker", null);
        SessionActivity session = openPersonsTab(2);

        // cancel keeps the person
        row(session, 0).findViewById(R.id.fl_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete this person?", shadowOf(confirm).getMessage().toString());
        assertEquals("Warning", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs anything the cancel button posted, so a removal made anyway would show in
        // the row count.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rowCount(list(session)));

        row(session, 0).findViewById(R.id.fl_delete).performClick();
        // Confirming deletes the person on the server; the row, the locally kept persons and the
        // CONTACT_UPDATED flag must all change.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rowCount(list(session)) == 1);
        assertEquals("Bob Baker", text(row(session, 0), R.id.nameTextView));
        assertEquals(1, Preferences.Companion.getPersons(session).size());
        assertTrue(Preferences.Companion.getBoolean(session, "CONTACT_UPDATED", false));

        // the server no longer has Ann either
        pullToRefresh(tab(session).findViewById(R.id.srl_persons));
        waitUntil(() -> rowCount(list(session)) == 1);
        assertEquals("Bob Baker", text(row(session, 0), R.id.nameTextView));
    }

    @Test
    public void personWithOneDocumentOrNoLastNameIsListedAndSearched() throws IOException {
        signedIn("persons-partial@example.com");
        addPerson("Ann", "Archer", inDays(-3));
        addPerson("Bob", "Baker", null);
        SessionActivity session = openPersonsTab(2);
        // The server's real answer for the persons list is taken and edited so that the first
        // person loses its second document and has a null last name, and it is served once through
        // answerNext.
        JsonObject answer = serverAnswer("V2_GetContactsForUser&contactType=Person");
        JsonObject ann = answer.getAsJsonArray("response").get(0).getAsJsonObject().getAsJsonObject("person");
        ann.getAsJsonArray("documents").remove(1);
        ann.add("lastName", JsonNull.INSTANCE);
        server.answerNext("V2_GetContactsForUser", 200, answer.toString());
        pullToRefresh(tab(session).findViewById(R.id.srl_persons));
        // The wait also checks the kept copy, so the edited answer has reached Preferences before
        // any row is read.
        waitUntil(() -> rowCount(list(session)) == 2 && Preferences.Companion.getPersons(session).size() == 2
                && Preferences.Companion.getPersons(session).get(0).getPerson().getLastName() == null);
        // With no last name the row shows only the first name, and the one remaining document
        // still gives the expired warning.
        assertEquals("Ann", text(row(session, 0), R.id.nameTextView));
        assertEquals("Passport is expired", text(row(session, 0), R.id.tv_info));
        shadowOf(session).clickMenuItem(R.id.action_serach);
        ((SearchView) tab(session).findViewById(R.id.sv_search)).setQuery("bak", false);
        // Search still finds Bob by last name while another entry has none.
        waitUntil(() -> rowCount(list(session)) == 1);
        assertEquals("Bob Baker", text(row(session, 0), R.id.nameTextView));
    }

    @Test
    public void rowsShowOnlyTheirOwnPersonsWarningsAndSearchResultsArriveOnTheMainThread() throws Exception {
        signedIn("persons-rows@example.com");
        addPerson("Ann", "Archer", inDays(-3));
        addPerson("Cy", "Cole", inDays(400));
        SessionActivity session = openPersonsTab(2);
        PersonListAdapter adapter = (PersonListAdapter) list(session).getAdapter();

        // a row's holder used for Ann and then for Cy keeps none of Ann's warning
        PersonListAdapter.PersonHolder holder = adapter.createViewHolder(list(session), 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals("Passport is expired", text(holder.itemView, R.id.tv_info));
        adapter.bindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.tv_info));

        // the list changes only when the results are published on the main thread
        filterInTwoSteps(adapter, "col", 2, 1);
    }

    @Test
    public void serverErrorOnTheListIsShownWithTheRetryButton() {
        signedIn("persons-500@example.com");
        SessionActivity session = openPersonsTab(0);
        // A 500 with an empty body is shown as INVALID_RESPONSE, together with the retry button;
        // the alertAfter call then pairs a 200 answer that has no code with another refresh, and
        // SERVER_ERROR is expected.
        server.answerNext("V2_GetContactsForUser", 500, "");
        pullToRefresh(tab(session).findViewById(R.id.srl_persons));
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(INVALID_RESPONSE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, tab(session).findViewById(R.id.fab_refresh).getVisibility());
        assertEquals(SERVER_ERROR, alertAfter("V2_GetContactsForUser", 200, NO_CODE,
                () -> pullToRefresh(tab(session).findViewById(R.id.srl_persons))));
    }
}
