/*
 * Tests SelectDestinationActivity against an airport history built by posting a manifest straight
 * to the API. picker opens the screen with empty current values, and listed waits for the expected
 * rows and lays the list out so they can be clicked. shownError takes the latest error dialog and
 * clears it. Together they cover returning a tapped airport as the activity result, filtering,
 * errors while loading and deleting, deleting a history entry from both the screen and the server,
 * and the notice shown for an empty history.
 */
package net.valrozo.valrozo.ui.selectors.selectDestination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Pick a destination from the airport history, delete one from the history
public class SelectDestinationTest extends ScreenTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Opens the picker with empty strings and null as the current destination; the empty-history
     * test gets the empty ICAO back from these.
     */
    private SelectDestinationActivity picker() {
        Intent intent = SelectDestinationActivity.Companion.prepareIntent(app, "", "", "", "", null);
        return Robolectric.buildActivity(SelectDestinationActivity.class, intent).setup().get();
    }

    /** A manifest from Monterrey to Laredo puts both airports in the history. */
    private void flownMonterreyToLaredo() throws Exception {
        // Calls the API synchronously with the signed-in token, so the manifest exists before the
        // picker opens; its two airports become the history rows, MMMY at position 0 and KLRD at
        // position 1.
        ValroZoInterface api = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(app));
        HashMap<String, Object> body = new HashMap<>();
        body.put("manifestName", "Trip");
        body.put("departureId", 142);
        body.put("departureAirport", "MMMY");
        body.put("departureCity", "Monterrey");
        // The arrival id is posted as a number and comes back from the picker as the string "233"
        // in the COUNTRY_CODE extra.
        body.put("arrivalId", 233);
        body.put("arrivalAirport", "KLRD");
        body.put("arrivalCity", "Laredo");
        body.put("arrivalState", "TX");
        api.addManifest(body).execute();
    }

    private static RecyclerView listed(SelectDestinationActivity picker, int rows) {
        RecyclerView list = picker.findViewById(R.id.rv_destination);
        // Waits until the adapter holds exactly the given count, so a test never clicks into a
        // list that is still loading.
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        // Giving the list a size makes its rows bind, so findViewHolderForAdapterPosition can find
        // them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void tappingAnAirportOfTheHistoryReturnsIt() throws Exception {
        signedIn("destination" + System.nanoTime() + "@example.com");
        flownMonterreyToLaredo();
        SelectDestinationActivity picker = picker();
        RecyclerView list = listed(picker, 2);
        // The history is also kept in Preferences, one entry per airport.
        assertEquals(2, Preferences.Companion.getDestinationHistory(app).size());

        // Position 1 is KLRD, the arrival airport.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_main).performClick();
        assertTrue(picker.isFinishing());
        // A tap ends the picker at once with RESULT_OK and puts the airport's fields in the result
        // extras.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("KLRD", result.getStringExtra(SelectDestinationActivity.AIRPORT_ICAO));
        assertEquals("Laredo", result.getStringExtra(SelectDestinationActivity.CITY));
        assertEquals("TX", result.getStringExtra(SelectDestinationActivity.STATE));
        assertEquals("233", result.getStringExtra(SelectDestinationActivity.COUNTRY_CODE));
        assertEquals("USA", ((Country) result.getSerializableExtra(SelectDestinationActivity.COUNTRY)).getCode());
    }

    @Test
    public void filteringLeavesTheShownListAloneUntilTheResultsArePublished() throws Exception {
        signedIn("destinationfilter" + System.nanoTime() + "@example.com");
        flownMonterreyToLaredo();
        // KLRD matches one of the two rows, so the helper sees 2 rows before the filter's results
        // are published and 1 after.
        filterInTwoSteps(listed(picker(), 2).getAdapter(), "KLRD", 2, 1);
    }

    private static String shownError() {
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The reset makes the next shownError wait for a new dialog instead of returning this one
        // again.
        ShadowAlertDialog.reset();
        assertEquals("Error", String.valueOf(shadowOf(alert).getTitle()));
        return String.valueOf(shadowOf(alert).getMessage());
    }

    @Test
    public void failedLoadsAndDeletesShowAnError() throws Exception {
        signedIn("destinationerrors" + System.nanoTime() + "@example.com");
        // Both loads fail before any manifest exists: the first with a 500 and an empty body, the
        // second with a 200 carrying NO_CODE, after which the dialog reads "boom".
        server.answerNext("V2_GetDestinations", 500, "");
        picker();
        assertEquals(INVALID_RESPONSE, shownError());
        server.answerNext("V2_GetDestinations", 200, NO_CODE);
        picker();
        assertEquals("boom", shownError());

        flownMonterreyToLaredo();
        RecyclerView list = listed(picker(), 2);
        // A failed delete, whether it gets a 500 or a 200 carrying NO_CODE, leaves both airports
        // in the list and in Preferences.
        server.answerNext("V2_SetDestination", 500, "");
        // Position 0 is MMMY; the same row is tapped twice because the first delete did not remove
        // it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_delete).performClick();
        assertEquals(INVALID_RESPONSE, shownError());
        server.answerNext("V2_SetDestination", 200, NO_CODE);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_delete).performClick();
        assertEquals(SERVER_ERROR, shownError());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, Preferences.Companion.getDestinationHistory(app).size());
    }

    @Test
    public void deleteRemovesTheAirportFromTheHistory() throws Exception {
        signedIn("forget" + System.nanoTime() + "@example.com");
        flownMonterreyToLaredo();
        SelectDestinationActivity picker = picker();
        RecyclerView list = listed(picker, 2);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fl_delete).performClick();
        // Deleting does not finish within the click, so the test waits for the count to drop
        // instead of asserting it at once.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, Preferences.Companion.getDestinationHistory(app).size());
        assertEquals("KLRD", Preferences.Companion.getDestinationHistory(app).get(0).getCode());
        // Reading the history straight from the server shows the delete reached it, not only the
        // local list.
        Airport left = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(app))
                .getDestinations().execute().body().getResponse().get(0);
        assertEquals("KLRD", left.getCode());
    }

    @Test
    public void emptyHistoryExplainsWhereAirportsComeFrom() {
        signedIn("nohistory" + System.nanoTime() + "@example.com");
        SelectDestinationActivity picker = picker();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // With no history the screen shows an Airport History notice instead of rows, and it hides
        // its progress view.
        assertEquals("Airport History", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals(View.GONE, picker.findViewById(R.id.loading).getVisibility());
        // back without a choice returns what the manifest had
        picker.onBackPressed();
        // The result code is RESULT_OK, not RESULT_CANCELED, even though nothing was picked.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("", shadowOf(picker).getResultIntent().getStringExtra(SelectDestinationActivity.AIRPORT_ICAO));
    }
}
