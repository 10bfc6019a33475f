/*
 * Checks the authorized US airports screens against the list the test server supplies, which
 * yields seven rows. The list is reached from the More tab and then searched, and one airport's
 * details are opened to check calling after the permission and the e-mail report. A first-time
 * alert is shown once and again after help is reset. Search results reaching the adapter are also
 * checked with filterInTwoSteps. Helpers measure and lay out the RecyclerView so that rows exist
 * as child views to look up by their code text.
 */
package net.valrozo.valrozo.ui.more.authUSAirportList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.ui.more.authUSAirportList.airport.AirportDetailsActivity;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Authorized US airports: the list with search, an airport's details, calling after the permission, reporting by e-mail
public class AuthUSAirportsTest extends ScreenTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * With no window attached, measure(0, 0) (unspecified) and a 480 by 2000 layout make the list
     * create child views. row() searches only these laid-out children.
     */
    private static RecyclerView list(AuthUSAPListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_airports);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Returns 0 until an adapter is set, so waitUntil conditions can poll before loading ends
     * without a null pointer.
     */
    private static int rows(AuthUSAPListActivity activity) {
        RecyclerView.Adapter<?> adapter = list(activity).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Throws an AssertionError naming the code when no laid-out row shows it, which makes the call
     * itself an assertion.
     */
    private static View row(AuthUSAPListActivity activity, String code) {
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (code.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_code)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(code);
    }

    private static String text(AirportDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void airportsAreListedSearchedAndShownWithCallAndReport() {
        signedIn("airports" + System.nanoTime() + "@example.com");
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class).setup().get();
        waitUntil(() -> !Preferences.Companion.getDocumentTypes(app).isEmpty());
        session.findViewById(R.id.navigation_more).performClick();
        shadowOf(app).clearNextStartedActivities();
        session.findViewById(R.id.btn_USAirportList).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AuthUSAPListActivity.class.getName(), next.getComponent().getClassName());
        AuthUSAPListActivity activity = Robolectric.buildActivity(AuthUSAPListActivity.class, next).setup().get();
        // All seven airports have to load before the search is used.
        waitUntil(() -> rows(activity) == 7);

        shadowOf(activity).clickMenuItem(R.id.action_search);
        SearchView search = activity.findViewById(R.id.sv_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // Each query narrows the list to the expected count. row() then confirms a known code is
        // among the remaining rows, with submit false so filtering runs on the text change alone.
        search.setQuery("brown", false);
        waitUntil(() -> rows(activity) == 2);
        row(activity, "KSDM");
        search.setQuery("FL", false);
        waitUntil(() -> rows(activity) == 2);
        row(activity, "KMIA");
        search.setQuery("laredo", false);
        waitUntil(() -> rows(activity) == 1);
        row(activity, "KLRD").performClick();

        next = shadowOf(app).getNextStartedActivity();
        assertEquals(AirportDetailsActivity.class.getName(), next.getComponent().getClassName());
        AirportDetailsActivity details = Robolectric.buildActivity(AirportDetailsActivity.class, next).setup().get();
        assertEquals("KLRD", text(details, R.id.tv_icao_code));
        assertEquals("Laredo International", text(details, R.id.tv_name));
        assertEquals("Laredo", text(details, R.id.tv_city));
        assertEquals("TX", text(details, R.id.tv_state));
        assertEquals("956-794-5600", text(details, R.id.tv_phone1));
        // This airport has one phone number, so the second phone row is gone.
        assertEquals(View.GONE, details.findViewById(R.id.tr_phone2).getVisibility());

        // The permission is granted before the tap, so the click starts ACTION_CALL with the tel:
        // number; idling runs work the click posted.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.tv_phone1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:956-794-5600", call.getDataString());

        // A mail app is installed first so ACTION_SENDTO has something to resolve to. The subject
        // names the airport code and the body carries the phone line.
        installMailApp();
        details.findViewById(R.id.btn_report).performClick();
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        assertEquals("mailto:support@helpdesk.example", report.getDataString());
        assertEquals("ValroZo Support - KLRD Incorrect Data Report", report.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(report.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Airport P1: 956-794-5600"));
    }

    @Test
    public void firstTimeAlertIsShownOnceUntilHelpIsReset() {
        signedIn("airportalert" + System.nanoTime() + "@example.com");
        AuthUSAPListActivity first = Robolectric.buildActivity(AuthUSAPListActivity.class).setup().get();
        // The alert appears during setup, before the list; its positive button dismisses it and
        // loading continues.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_authUSAPList), String.valueOf(shadowOf(alert).getMessage()));
        assertEquals(app.getString(R.string.authorizedUSAirports), String.valueOf(shadowOf(alert).getTitle()));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> rows(first) == 7);

        // Reset clears the recorded dialogs, so a null latest dialog proves the second screen
        // showed none.
        ShadowAlertDialog.reset();
        AuthUSAPListActivity again = Robolectric.buildActivity(AuthUSAPListActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // the list comes from the cache at once
        assertEquals(7, rows(again));

        // Clearing help and warnings makes the next screen show the alert again.
        Preferences.Companion.clearHelpAndWarnings(app);
        Robolectric.buildActivity(AuthUSAPListActivity.class).setup();
        assertNotEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void searchResultsReachTheListOnTheMainThread() throws Exception {
        signedIn("airportfilter" + System.nanoTime() + "@example.com");
        // The flag is stored up front so the first-time alert does not appear over the list.
        Preferences.Companion.save(app, "AIRPORT_LIST_ALERT_SHOWN", true);
        AuthUSAPListActivity activity = Robolectric.buildActivity(AuthUSAPListActivity.class).setup().get();
        waitUntil(() -> rows(activity) == 7);
        AuthUSAPListAdapter adapter = (AuthUSAPListAdapter) list(activity).getAdapter();
        // Filtering with "brown" should take the adapter from 7 rows to 2, the same counts the
        // search checks above.
        filterInTwoSteps(adapter, "brown", 7, 2);
    }
}
