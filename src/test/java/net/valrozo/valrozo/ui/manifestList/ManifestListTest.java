/*
 * Tests the manifest list in a freshly set-up SessionActivity, whose ManifestListFragment loads
 * without any tab click. Manifests are created on the server through ManifestFixtures, and listed
 * waits until the RecyclerView shows an exact number of rows. The tests cover paging and the
 * status of each row, the swipe lock on sent manifests, the explicit-dates setting, search, pull
 * to refresh, an unreachable server with its retry button, opening and editing, deleting, error
 * alerts, and nameless entries. Several tests finish one session and build another so the list
 * loads again from scratch.
 */
package net.valrozo.valrozo.ui.manifestList;

import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.HOUR;
import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.api;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.ui.manifestList.manifest.ManifestActivity;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

// List / search / refresh manifests, open a manifest, delete a manifest
public class ManifestListTest extends ScreenTestBase {

    /**
     * The application is used for resource strings, Preferences and the record of started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Saves a manifest on the server as ManifestActivity does and returns its id. */
    private static String addManifest(String name, long departureFromNow, String status) throws Exception {
        HashMap<String, Object> body = ManifestFixtures.manifestBody(name, departureFromNow);
        body.put("status", status);
        return ManifestFixtures.addManifest(body);
    }

    /**
     * Each call sets up a new activity, so the list loads again from the start.
     */
    private SessionActivity session() {
        return Robolectric.buildActivity(SessionActivity.class).setup().get();
    }

    private static View tab(SessionActivity session) {
        return tabView(session, ManifestListFragment.class);
    }

    private static RecyclerView list(SessionActivity session) {
        return tab(session).findViewById(R.id.rv_manifest);
    }

    /** Waits until the list shows that many rows (a page still loading shows one more, its placeholder). */
    private static RecyclerView listed(SessionActivity session, int rows) {
        // An exact count matters: while a page loads the placeholder adds a row, so waiting for 24
        // means both pages are in.
        RecyclerView list = list(session);
        waitUntil(() -> rowCount(list) == rows);
        return list;
    }

    @Test
    public void listLoadsPagesOfTwentyAndShowsEachRowStatus() throws Exception {
        String username = signedIn("manifests" + System.nanoTime() + "@example.com");
        server.setPaid(username, true);
        // 21 ready manifests plus Expired, Sent and Failed make 24, more than one page of 20, so
        // the list must load a second page.
        for (int i = 0; i < 21; i++) {
            addManifest("Ready " + i, 48 * HOUR, "");
        }
        // -48 × HOUR puts the departure two days in the past, which the row shows as expired.
        addManifest("Expired", -48 * HOUR, "");
        HashMap<String, Object> submit = new HashMap<>();
        submit.put("manifestId", addManifest("Sent", 24 * HOUR, ""));
        // Submitting through the API turns this manifest into the Sent row.
        api().submitManifest(submit).execute();
        addManifest("Failed", 24 * HOUR, "Error");

        SessionActivity session = session();
        RecyclerView list = listed(session, 24);
        // The cache holds all 24 manifests, not just the first page.
        assertTrue(Preferences.Companion.getManifests(app).size() == 24);
        // newest first: Failed, Sent, Expired, Ready 20
        assertEquals("Failed", text(row(list, 0), R.id.nameTextView));
        assertEquals(app.getString(R.string.submissionError), text(row(list, 0), R.id.tv_info));
        assertTrue(text(row(list, 1), R.id.tv_info).startsWith("Sent "));
        assertTrue(text(row(list, 2), R.id.tv_info).startsWith("Expired "));
        assertEquals(app.getString(R.string.ready), text(row(list, 3), R.id.tv_info));
        assertEquals("MMMY to KLRD", text(row(list, 3), R.id.airportTextView));
        // a sent manifest cannot be swiped open to delete it
        assertFalse(ReflectionHelpers.<Boolean>getField(row(list, 1).findViewById(R.id.sl_main), "mSwipeEnabled"));
        assertTrue(ReflectionHelpers.<Boolean>getField(row(list, 0).findViewById(R.id.sl_main), "mSwipeEnabled"));
        // With the default setting, a manifest 48 hours ahead shows a relative date starting "in
        // ".
        assertTrue(text(row(list, 3), R.id.dateTextView).startsWith("in "));
        session.finish();

        // with explicit dates the row shows the date the manifest was made
        Preferences.Companion.save(app, Preferences.Companion.getUserSettingString(app, "PREF_USE_EXPLICIT_DATES"), true);
        RecyclerView explicit = listed(session(), 24);
        // The expected text is today's date in the "MMM d, yyyy" pattern of the default locale.
        String today = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault()).format(new Date());
        assertEquals(today, text(row(explicit, 3), R.id.dateTextView));
    }

    @Test
    public void searchFiltersByNameAndRefreshButtonReloadsAfterAnError() throws Exception {
        signedIn("search" + System.nanoTime() + "@example.com");
        addManifest("Monterrey trip", 24 * HOUR, "");
        addManifest("Cancun trip", 24 * HOUR, "");
        SessionActivity session = session();
        RecyclerView list = listed(session, 2);

        shadowOf(session).clickMenuItem(R.id.action_serach);
        SearchView search = tab(session).findViewById(R.id.sv_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The lower-case "cancun" matches "Cancun trip", so the filter ignores case.
        search.setQuery("cancun", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Hiding the search view also clears the filter, bringing back both rows.
        shadowOf(session).clickMenuItem(R.id.action_serach);
        assertEquals(View.GONE, search.getVisibility());
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // a pull reloads the list from the server
        addManifest("Tulum trip", 24 * HOUR, "");
        pullToRefresh(tab(session).findViewById(R.id.srl_manifest));
        listed(session, 3);
        session.finish();

        // the server cannot be reached: an error alert, the list hides and the refresh button shows
        ValroZoClient.INSTANCE.setBaseUrl("http://127.0.0.1:9/");
        SessionActivity offline = session();
        View fab = tab(offline).findViewById(R.id.fab_refresh);
        waitUntil(() -> fab.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.error),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals(View.GONE, list(offline).getVisibility());
        ValroZoClient.INSTANCE.setBaseUrl(server.baseUrl());
        fab.performClick();
        // The button hides as soon as it is clicked, before the reload has finished.
        assertEquals(View.GONE, fab.getVisibility());
        listed(offline, 3);
        assertEquals(View.VISIBLE, list(offline).getVisibility());
    }

    @Test
    public void addOpensAnEmptyManifestAndTappingARowOpensTheManifestWithItsDetails() throws Exception {
        signedIn("open" + System.nanoTime() + "@example.com");
        String id = addManifest("Open me", 24 * HOUR, "");
        addManifest("Newer", 24 * HOUR, "");
        ActivityController<SessionActivity> controller = Robolectric.buildActivity(SessionActivity.class).setup();
        SessionActivity session = controller.get();
        RecyclerView list = listed(session, 2);
        // Drops intents recorded earlier so that the next reads return only what the clicks below
        // start.
        shadowOf(app).clearNextStartedActivities();

        shadowOf(session).clickMenuItem(R.id.action_add);
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(ManifestActivity.class.getName(), add.getComponent().getClassName());
        // The add action starts ManifestActivity with no extras at all, which is how an empty
        // manifest is opened.
        assertNull(add.getExtras());

        // Newest first, so row 1 is "Open me". The intent is only started once its details have
        // loaded, hence the wait.
        row(list, 1).findViewById(R.id.cl_main).performClick();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ManifestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, ((Manifest) next.getSerializableExtra("manifest")).getId());
        assertEquals("Open me", ((Manifest) next.getSerializableExtra("manifest")).getName());
        assertEquals(1, next.getIntExtra("position", -1));

        // renamed and saved there, the list shows it again from the cache when it comes back
        ManifestActivity editor = Robolectric.buildActivity(ManifestActivity.class, ManifestFixtures.parceled(next)).setup().get();
        ((EditText) editor.findViewById(R.id.et_name)).setText("Renamed");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        waitUntil(editor::isFinishing);
        // Pausing and resuming the session makes the tab rebuild its list from the cache.
        controller.pause().resume();
        RecyclerView again = listed(session, 2);
        assertEquals("Renamed", text(row(again, 1), R.id.nameTextView));
    }

    @Test
    public void deleteInTheSwipedRowRemovesTheManifest() throws Exception {
        signedIn("delete" + System.nanoTime() + "@example.com");
        String kept = addManifest("Keep", 24 * HOUR, "");
        addManifest("Delete me", 24 * HOUR, "");
        SessionActivity session = session();
        RecyclerView list = listed(session, 2);

        // Row 0 is "Delete me", the newest. Afterwards both the cache and the server's first page
        // of 20 hold only "Keep".
        row(list, 0).findViewById(R.id.fl_delete).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        List<Manifest> cached = Preferences.Companion.getManifests(app);
        assertEquals(1, cached.size());
        assertEquals(kept, cached.get(0).getId());
        ArrayList<Manifest> onServer = api().getManifestsForUser(20, 0).execute().body().getResponse();
        assertEquals(1, onServer.size());
        assertEquals(kept, onServer.get(0).getId());
    }

    @Test
    public void failedCallsOfTheListItsDetailsAndDeleteShowAnError() throws Exception {
        signedIn("failing" + System.nanoTime() + "@example.com");
        addManifest("Keep", 24 * HOUR, "");
        // The 500 is queued before the session exists, so the very first list load fails.
        server.answerNext("V2_GetManifestsForUser", 500, "");
        SessionActivity session = session();
        View retry = tab(session).findViewById(R.id.fab_refresh);
        waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(INVALID_RESPONSE, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(SERVER_ERROR, alertAfter("V2_GetManifestsForUser", 200, NO_CODE, retry::performClick));
        // The retry after the two failures gets a normal answer and shows the one manifest.
        retry.performClick();
        RecyclerView list = listed(session, 1);

        assertEquals(INVALID_RESPONSE, alertAfter("V2_GetManifest", 500, "", () -> row(list, 0).findViewById(R.id.cl_main).performClick()));
        assertEquals(INVALID_RESPONSE, alertAfter("V2_SetManifest", 500, "", () -> row(list, 0).findViewById(R.id.fl_delete).performClick()));
        // The failed delete leaves the manifest on the server.
        assertEquals(1, api().getManifestsForUser(20, 0).execute().body().getResponse().size());
    }

    @Test
    public void searchSkipsAManifestThatCameWithoutAName() throws Exception {
        signedIn("nameless" + System.nanoTime() + "@example.com");
        addManifest("Cancun trip", 24 * HOUR, "");
        addManifest("Unnamed", 24 * HOUR, "");
        // Entry 0 of the first page is "Unnamed", the newest; its name is set to JSON null and
        // queued as the answer for the first load.
        JsonObject page = serverAnswer("V2_GetManifestsForUser&limit=20&offset=0");
        page.getAsJsonArray("response").get(0).getAsJsonObject().add("name", JsonNull.INSTANCE);
        server.answerNext("V2_GetManifestsForUser", 200, page.toString());
        SessionActivity session = session();
        RecyclerView list = listed(session, 2);

        shadowOf(session).clickMenuItem(R.id.action_serach);
        ((SearchView) tab(session).findViewById(R.id.sv_search)).setQuery("cancun", false);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Cancun trip", text(row(list, 0), R.id.nameTextView));
    }

    @Test
    public void searchResultsReachTheListOnTheMainThread() throws Exception {
        signedIn("filter" + System.nanoTime() + "@example.com");
        addManifest("Monterrey trip", 24 * HOUR, "");
        addManifest("Cancun trip", 24 * HOUR, "");
        // Passes the adapter, the query and the counts 2 and 1, the row totals before and after
        // the "cancun" search in the tests above, to filterInTwoSteps.
        RecyclerView.Adapter<?> adapter = listed(session(), 2).getAdapter();
        filterInTwoSteps(adapter, "cancun", 2, 1);
    }
}
