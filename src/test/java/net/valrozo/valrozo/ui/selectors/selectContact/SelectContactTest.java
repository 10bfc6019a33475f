/*
 * Checks SelectContactActivity as an owner picker over both contact types. openPicker builds the
 * screen, waits until its adapter reports the expected row count and lays the list out at a fixed
 * size so that row views exist; text then reads a view from a bound row. The tests show persons
 * listed before companies, each row carrying its own section header, and the list served from the
 * Preferences cache while CONTACT_UPDATED is false. They also check a validation message for each
 * company that has no name, and an error dialog when the load answers 500.
 */
package net.valrozo.valrozo.ui.selectors.selectContact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.ui.aircraftList.AircraftTest;
import net.valrozo.valrozo.ui.personList.PersonsTest;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// SelectContactActivity: contacts from the cache until one changed, persons then companies under their headers
public class SelectContactTest extends ScreenTestBase {

    private static RecyclerView openPicker(int expectedRows) {
        Context context = RuntimeEnvironment.getApplication();
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class, SelectContactActivity.Companion
                .prepareIntent(context, null, Contact.ContactRole.Owner, Contact.ContactType.BOTH)).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_list);
        // Waiting on the count and not just on the adapter matters for reloads: the picker must
        // hold its final list before its rows are laid out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expectedRows);
        // Without an explicit measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(RecyclerView list, int position, int id) {
        // Throws NullPointerException if the position was not laid out within the 4000-pixel
        // height.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void pickerListsCachedContactsUntilOneChanged() {
        // A fresh account on each run keeps contacts from earlier runs out of the counts.
        signedIn("picker" + System.nanoTime() + "@example.com");
        Context context = RuntimeEnvironment.getApplication();
        AircraftTest.addCompany("Acme Air", true);
        PersonsTest.addPerson("Ann", "Archer", null);

        RecyclerView list = openPicker(2);
        assertEquals("Persons", text(list, 0, R.id.tv_header));
        assertEquals("Ann Archer", text(list, 0, R.id.tv_name));
        assertEquals("Companies", text(list, 1, R.id.tv_header));
        assertEquals("Acme Air", text(list, 1, R.id.tv_name));
        assertEquals(2, Preferences.Companion.getContacts(context).size());
        // The default of true makes this assert prove that the load stored the flag as false.
        assertFalse(Preferences.Companion.getBoolean(context, "CONTACT_UPDATED", true));

        AircraftTest.addCompany("Blue Sky Charters", true);
        // The cache still holds two contacts and the flag is false, so the new company is not
        // shown.
        assertEquals(2, openPicker(2).getAdapter().getItemCount());
        Preferences.Companion.save(context, "CONTACT_UPDATED", true);
        // With the flag set the picker reloads: the rows are Ann Archer, Acme Air and Blue Sky
        // Charters, so the new company lands at position 2.
        assertEquals("Blue Sky Charters", text(openPicker(3), 2, R.id.tv_name));
    }

    @Test
    public void ownerPickerNamesTheMissingCompanyNameWhateverTheCompanyId() {
        signedIn("picker" + System.nanoTime() + "@example.com");
        int rows = 0;
        Contact company;
        do {   // the server counts its ids up: go on until one holds a zero, such as 10 or 100
            company = AircraftTest.addCompany("", true);
            rows++;
        } while (!company.getCompany().getId().contains("0"));

        // Worked example: if the first new company got id 8, the loop adds ids 8, 9 and 10 and
        // rows ends at 3, one row for each nameless company.
        RecyclerView list = openPicker(rows);
        for (int position = 0; position < rows; position++) {
            // Resetting makes each tap be checked against its own dialog and not one left over
            // from the row before.
            ShadowAlertDialog.reset();
            list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name).performClick();
            String message = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            assertTrue(message, message.contains("-Company Name"));
        }
    }

    @Test
    public void failedLoadShowsAnError() {
        signedIn("pickerfails" + System.nanoTime() + "@example.com");
        // Only the next V2_GetContactsForUser call answers 500, with an empty body.
        server.answerNext("V2_GetContactsForUser", 500, "");
        Robolectric.buildActivity(SelectContactActivity.class, SelectContactActivity.Companion.prepareIntent(
                RuntimeEnvironment.getApplication(), null, Contact.ContactRole.Owner, Contact.ContactType.BOTH)).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(INVALID_RESPONSE, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
