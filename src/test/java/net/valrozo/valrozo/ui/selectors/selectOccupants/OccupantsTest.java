/*
 * Tests the occupants screens of a manifest against the server: OccupantsListActivity, the
 * SelectOccupantsActivity pickers that its pilot, passenger and crew buttons start, and
 * OccupantDetailsActivity for a single occupant. Robolectric opens no screen on its own, so each
 * helper builds the started screen from the recorded intent. back closes a screen and replays its
 * result into the list by hand, using the intent kept in the static field started as the request.
 * nextStarted overwrites that field, so a test that opens a screen from inside another must
 * restore it before calling back. The tests cover saving through the occupant calls, the picker's
 * rules, failed saves and role checks on Person, Passenger and Contact.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants;

import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.HOUR;
import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.addManifest;
import static net.valrozo.valrozo.ui.manifestList.ManifestFixtures.address;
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.data.remote.response.pojo.model.Document;
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest;
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger;
import net.valrozo.valrozo.data.remote.response.pojo.model.Person;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.ui.manifestList.ManifestFixtures;
import net.valrozo.valrozo.ui.selectors.selectUserAddress.SelectUserAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Occupants of a manifest: pick pilots / passengers / crew, occupant details, remove, save through the occupant calls
public class OccupantsTest extends ScreenTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * These three are set by manifestWithEmergencyContact; the tests compare saved occupants
     * against their person ids.
     */
    private Contact pilot;
    private Contact passenger;
    private Contact emergency;

    /** Paula qualifies as pilot (and passenger), Pete only as passenger; Eve, the emergency contact, too. */
    private String manifestWithEmergencyContact(String username) throws Exception {
        // Each manifest starts on a new account, so the passenger picker offers exactly these
        // three persons.
        signedIn(username);
        pilot = person("Paula", "Pilot", true, "");
        passenger = person("Pete", "Pax", false, "");
        emergency = person("Eve", "Emergency", false, "555-0100");
        HashMap<String, Object> body = manifestBody("Trip", 24 * HOUR);
        // Sent as an Integer parsed from the contact's String id; this makes Eve the manifest's
        // emergency contact, whom the passenger picker later refuses.
        body.put("contactId", Integer.valueOf(emergency.getId()));
        return addManifest(body);
    }

    private OccupantsListActivity occupants(Manifest manifest, UserAddress address) {
        // The address passed here is the one new occupants receive, as the saved 9 Oak St streets
        // show.
        Intent intent = OccupantsListActivity.Companion.prepareIntent(app, manifest, false, address);
        return Robolectric.buildActivity(OccupantsListActivity.class, parceled(intent)).setup().get();
    }

    /** The screen started last, for which back() hands the answer over. */
    private static Intent started;

    private Intent nextStarted(Class<?> type) {
        // Read from the application shadow, which records the intents started by any of the test's
        // activities; each call takes one recorded intent.
        started = parceled(shadowOf(app).getNextStartedActivity());
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Opens the picker the button starts, once its persons have arrived. */
    private SelectOccupantsActivity picker(OccupantsListActivity list, int button, int rows) {
        list.findViewById(button).performClick();
        // The intent also becomes started, so back later replays the picker's result against it.
        SelectOccupantsActivity picker = Robolectric.buildActivity(SelectOccupantsActivity.class,
                nextStarted(SelectOccupantsActivity.class)).setup().get();
        RecyclerView persons = picker.findViewById(R.id.rv_allOccupants);
        // rows is how many persons qualify for the role; the wait ends once the picker has loaded
        // them all.
        waitUntil(() -> persons.getAdapter().getItemCount() == rows);
        return picker;
    }

    private static View row(RecyclerView list, String name) {
        // The list is laid out 2000 pixels high so its rows are attached children; only attached
        // rows are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The match uses contains, so a first name finds the row that shows the full name, and
            // the first match wins.
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().contains(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static void tap(SelectOccupantsActivity picker, String name) {
        row(picker.findViewById(R.id.rv_allOccupants), name).findViewById(R.id.cl_main).performClick();
    }

    /** Closes the picker and hands its answer to the occupants list. */
    private static void back(Activity from, OccupantsListActivity to) {
        // onBackPressed makes the screen set its result; receiveResult then passes that result to
        // the list's onActivityResult, with started as the request.
        from.onBackPressed();
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), parceled(shadowOf(from).getResultIntent()));
    }

    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button's listener posted before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void pickedOccupantsAreAddedUpdatedAndRemovedOnTheServer() throws Exception {
        String manifestId = manifestWithEmergencyContact("occupants" + System.nanoTime() + "@example.com");
        UserAddress home = address("Home", "9 Oak St");
        OccupantsListActivity list = occupants(details(manifestId), home);

        // only those qualified for the role are offered: Paula as pilot; Paula, Pete and Eve as passengers
        SelectOccupantsActivity pilots = picker(list, R.id.btn_addPilots, 1);
        tap(pilots, "Paula");
        back(pilots, list);
        SelectOccupantsActivity passengers = picker(list, R.id.btn_addPassengers, 3);
        tap(passengers, "Pete");
        back(passengers, list);
        // Each pick landed in the list for its own role.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_pilots)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_passengers)).getAdapter().getItemCount());

        shadowOf(list).clickMenuItem(R.id.action_save);
        // Saving runs in the background, and the screen finishes once it succeeds; saveFails shows
        // that it stays open on failure.
        waitUntil(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent counts = shadowOf(list).getResultIntent();
        // The default is -1, so each assert also proves the extra was set: one pilot, one
        // passenger and no crew.
        assertEquals(1, counts.getIntExtra("pilots", -1));
        assertEquals(1, counts.getIntExtra("pax", -1));
        assertEquals(0, counts.getIntExtra("crew", -1));
        List<Passenger> saved = details(manifestId).getPassengers();
        assertEquals(2, saved.size());
        for (Passenger occupant : saved) {
            assertEquals("9 Oak St", occupant.getStreet());
            // Paula was saved as Pilot and Pete as Pax.
            assertEquals(occupant.getPersonId().equals(pilot.getPerson().getId()) ? "Pilot" : "Pax", occupant.getType());
        }

        // reopened: the pilot gets another address in the details, the passenger is removed there
        UserAddress office = address("Office", "5 Elm St");
        OccupantsListActivity again = occupants(details(manifestId), home);
        // Tapping an occupant's row opens its details screen.
        row(again.findViewById(R.id.rv_pilots), "Paula").findViewById(R.id.cl_main).performClick();
        Intent detailsIntent = nextStarted(OccupantDetailsActivity.class);
        OccupantDetailsActivity details = Robolectric.buildActivity(OccupantDetailsActivity.class, detailsIntent).setup().get();
        assertEquals("9 Oak St", ((TextView) details.findViewById(R.id.tv_street)).getText().toString());
        details.findViewById(R.id.btn_addressBook).performClick();
        // The address book is answered directly with the office address under defaultAddress, and
        // the details screen shows its street at once.
        shadowOf(details).receiveResult(nextStarted(SelectUserAddress.class), Activity.RESULT_OK,
                new Intent().putExtra("defaultAddress", office));
        assertEquals("5 Elm St", ((TextView) details.findViewById(R.id.tv_street)).getText().toString());
        // nextStarted for the address book replaced started, so it is set back to the details
        // intent before back replays the result.
        started = detailsIntent;
        back(details, again);

        row(again.findViewById(R.id.rv_passengers), "Pete").findViewById(R.id.cl_main).performClick();
        OccupantDetailsActivity pete = Robolectric.buildActivity(OccupantDetailsActivity.class,
                nextStarted(OccupantDetailsActivity.class)).setup().get();
        pete.findViewById(R.id.btn_removeOccupant).performClick();
        // Removal answers RESULT_CANCELED, and once the list receives that result it drops the
        // occupant, leaving no passengers.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pete).getResultCode());
        // started here is the intent of Pete's details screen, set by the nextStarted call just
        // above.
        shadowOf(again).receiveResult(started, Activity.RESULT_CANCELED, parceled(shadowOf(pete).getResultIntent()));
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rv_passengers)).getAdapter().getItemCount());

        shadowOf(again).clickMenuItem(R.id.action_save);
        waitUntil(again::isFinishing);
        List<Passenger> left = details(manifestId).getPassengers();
        assertEquals(1, left.size());
        // Only Paula remains, with the street chosen in the details screen, so the one save
        // carried both the change and the removal.
        assertEquals(pilot.getPerson().getId(), left.get(0).getPersonId());
        assertEquals("5 Elm St", left.get(0).getStreet());
    }

    @Test
    public void occupantsPickedForAManifestWithoutAPassengerListAreAdded() throws Exception {
        String manifestId = manifestWithEmergencyContact("nolist" + System.nanoTime() + "@example.com");
        Manifest manifest = details(manifestId);
        // A manifest whose passenger list is null must still accept new occupants.
        manifest.setPassengers(null);
        OccupantsListActivity list = occupants(manifest, address("Home", "9 Oak St"));
        SelectOccupantsActivity passengers = picker(list, R.id.btn_addPassengers, 3);
        // Paula is not a pilot here, so she is added as a passenger without a question.
        tap(passengers, "Paula");
        tap(passengers, "Pete");
        // In the picker, the three persons narrow to one for "Pete".
        filterInTwoSteps(passengers.<RecyclerView>findViewById(R.id.rv_allOccupants).getAdapter(), "Pete", 3, 1);
        back(passengers, list);
        // In the occupants list, the two picked passengers narrow to Pete alone.
        filterInTwoSteps(list.<RecyclerView>findViewById(R.id.rv_passengers).getAdapter(), "Pete", 2, 1);

        shadowOf(list).clickMenuItem(R.id.action_save);
        waitUntil(list::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Both picks were saved as passengers, so pax is 2.
        assertEquals(2, shadowOf(list).getResultIntent().getIntExtra("pax", -1));
        assertEquals(2, details(manifestId).getPassengers().size());
    }

    /** Saves and waits until the screen stops showing progress; the screen stays, showing the error. */
    private static void saveFails(OccupantsListActivity list, int status, String body, String error) {
        // Only the next V2_SetOccupants call gets this answer; a later save goes through normally,
        // as the next test relies on.
        server.answerNext("V2_SetOccupants", status, body);
        shadowOf(list).clickMenuItem(R.id.action_save);
        // The progress view turning hidden marks the end of the failed request.
        waitUntil(() -> list.findViewById(R.id.loading).getVisibility() == View.GONE);
        // startsWith lets the message carry more text after the expected error.
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith(error));
        assertFalse(list.isFinishing());
    }

    @Test
    public void failedAddUpdateAndRemoveShowAnError() throws Exception {
        String manifestId = manifestWithEmergencyContact("savefails" + System.nanoTime() + "@example.com");
        UserAddress home = address("Home", "9 Oak St");
        // two passengers added
        OccupantsListActivity list = occupants(details(manifestId), home);
        SelectOccupantsActivity passengers = picker(list, R.id.btn_addPassengers, 3);
        tap(passengers, "Paula");
        tap(passengers, "Pete");
        back(passengers, list);
        saveFails(list, 500, "", INVALID_RESPONSE);
        // No canned answer is left, so this save succeeds and leaves both passengers on the server
        // for the next steps.
        shadowOf(list).clickMenuItem(R.id.action_save);
        waitUntil(list::isFinishing);

        // Paula moves on to pilot: an update
        OccupantsListActivity again = occupants(details(manifestId), home);
        SelectOccupantsActivity pilots = picker(again, R.id.btn_addPilots, 1);
        tap(pilots, "Paula");
        // Paula is a passenger now, so picking her as pilot asks first, and Yes moves her.
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        back(pilots, again);
        saveFails(again, 500, "", INVALID_RESPONSE);
        // The same save fails twice in a row, first with a 500 and then with a 200 carrying
        // NO_CODE, and the screen stays open each time.
        saveFails(again, 200, NO_CODE, SERVER_ERROR);

        // Pete removed
        OccupantsListActivity third = occupants(details(manifestId), home);
        // The row's delete button removes Pete from the list without opening his details screen.
        row(third.findViewById(R.id.rv_passengers), "Pete").findViewById(R.id.fl_delete).performClick();
        saveFails(third, 500, "", INVALID_RESPONSE);
        // Both passengers are still on the server because no save succeeded after the first
        // screen.
        assertEquals(2, details(manifestId).getPassengers().size());
    }

    @Test
    public void pickerRulesForRolesEmergencyContactAndMissingAddress() throws Exception {
        String manifestId = manifestWithEmergencyContact("rules" + System.nanoTime() + "@example.com");
        OccupantsListActivity list = occupants(details(manifestId), address("Home", "9 Oak St"));
        // Only Paula qualifies as pilot, so the pilot picker has one row.
        SelectOccupantsActivity pilots = picker(list, R.id.btn_addPilots, 1);
        tap(pilots, "Paula");
        back(pilots, list);

        SelectOccupantsActivity passengers = picker(list, R.id.btn_addPassengers, 3);
        tap(passengers, "Eve");
        // Eve is the manifest's emergency contact, so tapping her shows this message and does not
        // add her.
        assertEquals(app.getString(R.string.emergencyContactCantBeAnOccupants), message(ShadowAlertDialog.getLatestAlertDialog()));
        // a pilot picked as passenger is asked about first, and moves on Yes
        tap(passengers, "Paula");
        AlertDialog moving = ShadowAlertDialog.getLatestAlertDialog();
        // The message names the person, her current role and the role she is being picked for.
        assertEquals(String.format(app.getString(R.string.contactIsAssignedAs), "Paula", app.getString(R.string.pilot),
                app.getString(R.string.pax)), message(moving));
        clickPositive(moving);
        back(passengers, list);
        // After Yes, Paula has left the pilots and is the only passenger.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_pilots)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.rv_passengers)).getAdapter().getItemCount());

        // leaving with changes asks first; Yes leaves them unsaved
        list.onBackPressed();
        AlertDialog lose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_loseChanges), message(lose));
        clickPositive(lose);
        assertTrue(list.isFinishing());
        // Leaving after Yes cancels, and the move never reached the server, which still has no
        // passengers.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
        assertEquals(0, details(manifestId).getPassengers().size());

        // without an address for occupants the picker explains once, then opens the address book
        OccupantsListActivity noAddress = occupants(details(manifestId), new UserAddress());
        // The crew picker also offers only Paula.
        SelectOccupantsActivity crew = picker(noAddress, R.id.btn_addCrew, 1);
        tap(crew, "Paula");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_noAddressSelected), message(notice));
        clickPositive(notice);
        // Yes on the notice starts SelectUserAddress; nextStarted fails if any other screen was
        // started.
        nextStarted(SelectUserAddress.class);
    }

    @Test
    public void occupantWithoutAddressIsNotSaved() throws Exception {
        String manifestId = manifestWithEmergencyContact("noaddress" + System.nanoTime() + "@example.com");
        // an occupant saved earlier without an address
        HashMap<String, Object> occupant = new HashMap<>();
        occupant.put("manifestId", Integer.valueOf(manifestId));
        occupant.put("personId", Integer.valueOf(pilot.getPerson().getId()));
        occupant.put("type", "Pilot");
        HashMap<String, Object> body = new HashMap<>();
        body.put("occupants", List.of(occupant));
        ManifestFixtures.api().addOccupants(body).execute();

        OccupantsListActivity list = occupants(details(manifestId), address("Home", "9 Oak St"));
        SelectOccupantsActivity passengers = picker(list, R.id.btn_addPassengers, 3);
        tap(passengers, "Pete");
        back(passengers, list);
        // The reset makes the dialog read below come only from this save.
        ShadowAlertDialog.reset();
        shadowOf(list).clickMenuItem(R.id.action_save);
        // The check runs before anything is sent: the dialog is there without any wait, the screen
        // stays open and the server still holds only Paula.
        assertEquals(String.format(app.getString(R.string.msg_addressMissingInOccupant), "Paula"),
                message(ShadowAlertDialog.getLatestAlertDialog()));
        assertFalse(list.isFinishing());
        assertEquals(1, details(manifestId).getPassengers().size());
    }

    @Test
    public void roleRulesCopeWithAnUntypedDocumentFewerDocumentsNoBirthDateOrMiddleName() {
        Person person = new Person();
        person.setFirstName("Ann");
        person.setMiddleName(null);
        person.setLastName("Archer");
        person.setSex("F");
        Passenger passenger = new Passenger();
        passenger.setPerson(person);
        // With no documents this call must not throw; reaching the next line is the check.
        passenger.checkForNullCountries();   // no documents
        // Without a birth date the age is empty, and with a null middle name the short name takes
        // only the first and last initials: Ann Archer gives AA.
        assertEquals("", passenger.getPersonAge());
        assertEquals("AA", person.getShortName());

        Document untyped = new Document();
        untyped.setNumber("X1");
        person.setDocuments(new ArrayList<>(List.of(untyped)));
        // One document, with a number but no type.
        passenger.checkForNullCountries();   // one document
        person.setDocuments(new ArrayList<>(List.of(untyped, new Document())));
        // An epoch birth date and empty countries fill in the rest of the person's fields.
        person.setBirthDate(new Date(0));
        person.setResidence(new Country());
        person.setCitizenship(new Country());
        Contact contact = new Contact();
        contact.setPerson(person);
        // The first document has no type, so Ann does not qualify as a passenger, and the checks
        // for role All list that her primary document is not valid.
        assertFalse(contact.qualifiesAsPax());
        assertTrue(contact.getValidationMessages(Contact.ContactRole.All).contains("-Primary doc is not valid"));
    }
}
