/*
 * Tests the contact sharing inbox with two accounts. The sending account shares persons through
 * SharePersonInteractor, and then the receiving account's inbox lists, imports and deletes them.
 * Import asks first and then adds the person to the Persons tab, while delete asks nothing. A
 * fresh inbox is opened to confirm the server no longer lists a deleted share. Error answers from
 * the test server are checked as alerts, along with recovery through the refresh button. Rows are
 * found by measuring the list at a fixed exact size, so their view holders exist.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.concurrent.atomic.AtomicReference;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.personList.PersonsTest;
import net.valrozo.valrozo.ui.personList.person.SharePersonInteractor;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Contact sharing inbox: the shared contacts listed, import one (it appears in persons), delete one
public class ContactInboxTest extends ScreenTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** The signed-in account shares a new person with the given account, through the app's interactor. */
    private static void share(String first, String last, String toUsername) {
        Contact contact = PersonsTest.addPerson(first, last, null);
        AtomicReference<String> done = new AtomicReference<>();
        new SharePersonInteractor(RuntimeEnvironment.getApplication()).sharePerson(toUsername, contact.getId(),
                new SharePersonInteractor.OnPersonSharedListener() {
                    public void onResponse() { }
                    public void onSuccess(String id) { done.set("ok"); }
                    public void onError(String error) { done.set(error); }
                    public void onInvalidToken() { done.set("104"); }
                });
        waitUntil(() -> done.get() != null);
        assertEquals("ok", done.get());
    }

    /** More tab, "Contact Sharing Inbox" button. */
    private ContactInboxActivity openInbox(SessionActivity session) {
        ((BottomNavigationView) session.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_more);
        shadowOf(Looper.getMainLooper()).idle();
        session.findViewById(R.id.btn_inbox).performClick();
        Intent started = shadowOf(session).getNextStartedActivity();
        assertEquals(ContactInboxActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ContactInboxActivity.class, started).setup().get();
    }

    /**
     * Returns -1 while no adapter is set, which keeps an unloaded list apart from an empty one
     * showing 0 rows.
     */
    private static int count(ContactInboxActivity inbox) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) inbox.findViewById(R.id.rv_contacts)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * Exact measure specs of 1080 by 4000 make the list lay out its rows;
     * findViewHolderForAdapterPosition returns null for a position that was not laid out.
     */
    private static View row(ContactInboxActivity inbox, int position) {
        RecyclerView list = inbox.findViewById(R.id.rv_contacts);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void importsASharedContactIntoPersonsAndDeletesAnother() {
        // The receiving account is signed in first, then the sender shares two persons with it,
        // and then the receiver is signed in again to open the inbox.
        signedIn("inbox-to@example.com");
        signedIn("inbox-from@example.com");
        share("Ann", "Archer", "inbox-to@example.com");
        share("Bob", "Baker", "inbox-to@example.com");
        signedIn("inbox-to@example.com");

        SessionActivity session = Robolectric.buildActivity(SessionActivity.class).setup().get();
        ContactInboxActivity inbox = openInbox(session);
        waitUntil(() -> count(inbox) == 2);
        assertEquals("Ann Archer", ((TextView) row(inbox, 0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("From: Pat Pilot", ((TextView) row(inbox, 0).findViewById(R.id.tv_from)).getText().toString());

        // import: asked first, then the row goes and the person is in the Persons tab
        row(inbox, 0).findViewById(R.id.cl_main).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Import this contact into your persons?", shadowOf(ask).getMessage().toString());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> count(inbox) == 1);
        assertEquals("The contact was imported into your persons.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A successful import sets the CONTACT_UPDATED flag.
        assertTrue(Preferences.Companion.getBoolean(app, "CONTACT_UPDATED", false));
        ((BottomNavigationView) session.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_persons);
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> ((RecyclerView) session.findViewById(R.id.rv_persons)).getAdapter().getItemCount() == 1);
        assertEquals("Ann Archer", Preferences.Companion.getPersons(app).get(0).getPersonName());

        // delete: no question, the row goes and the server forgets it
        row(inbox, 0).findViewById(R.id.fl_delete).performClick();
        waitUntil(() -> count(inbox) == 0);
        // A new inbox screen loads from the server, so 0 rows there shows the delete reached the
        // server; the persons list keeps its one imported person.
        ContactInboxActivity again = Robolectric.buildActivity(ContactInboxActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntil(() -> again.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals(0, count(again));
        assertEquals(1, Preferences.Companion.getPersons(app).size());
    }

    @Test
    public void emptyInboxShowsNoError() {
        signedIn("inbox-empty@example.com");
        ContactInboxActivity inbox = Robolectric.buildActivity(ContactInboxActivity.class).setup().get();
        waitUntil(() -> inbox.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.rv_contacts).getVisibility());
        assertEquals(0, count(inbox));
    }

    @Test
    public void serverErrorIsShownAndSearchResultsReachTheListOnTheMainThread() throws Exception {
        signedIn("inbox500-to@example.com");
        signedIn("inbox500-from@example.com");
        share("Ann", "Archer", "inbox500-to@example.com");
        share("Bob", "Baker", "inbox500-to@example.com");
        signedIn("inbox500-to@example.com");

        // A 200 answer with NO_CODE should produce the SERVER_ERROR alert; reset then clears it,
        // so the next wait sees only the alert caused by the 500.
        assertEquals(SERVER_ERROR, alertAfter("V2_GetContactShares", 200, NO_CODE,
                () -> Robolectric.buildActivity(ContactInboxActivity.class).setup()));
        ShadowAlertDialog.reset();
        server.answerNext("V2_GetContactShares", 500, "");
        ContactInboxActivity inbox = Robolectric.buildActivity(ContactInboxActivity.class).setup().get();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(INVALID_RESPONSE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the error the refresh button is visible; with no more canned answers queued,
        // refresh loads the two shares.
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.fab_refresh).getVisibility());

        inbox.findViewById(R.id.fab_refresh).performClick();
        waitUntil(() -> count(inbox) == 2);
        SharedContactsAdapter adapter = (SharedContactsAdapter) ((RecyclerView) inbox.findViewById(R.id.rv_contacts)).getAdapter();
        // Filtering with "bak" should take the adapter from 2 rows to 1.
        filterInTwoSteps(adapter, "bak", 2, 1);
    }
}
