/*
 * Drives the share flow end to end: shareTo opens the first person in the Persons tab and follows
 * the intent its share icon starts into SharePersonActivity. It types a username there, sends it
 * and returns the PersonActivity, so the tests can watch its toast, progress view and dialogs.
 * inbox reads the recipient's shared contacts back through SharedContactInteractor, turning its
 * callbacks into a blocking call. One test shares with a second signed-in account and finds the
 * contact in its inbox; the other shares with a name no account has and gets an error dialog.
 */
package net.valrozo.valrozo.ui.personList.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedContact;
import net.valrozo.valrozo.ui.more.contactSharingInbox.SharedContactInteractor;
import net.valrozo.valrozo.ui.personList.PersonsTest;
import net.valrozo.valrozo.ui.personList.person.sharePerson.SharePersonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// Share a person with another ValroZo account from PersonActivity
public class SharePersonTest extends ScreenTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the person from the Persons tab, taps share, types the username in SharePersonActivity and sends it. */
    private PersonActivity shareTo(String username) {
        PersonActivity person = PersonsTest.openPerson(PersonsTest.openPersonsTab(1), 0);
        // Clears the dialogs recorded so far, so any dialog seen after the share can only come
        // from it; the success test's assertNull relies on this.
        ShadowAlertDialog.reset();
        person.findViewById(R.id.iv_share).performClick();
        // Robolectric records the started intent without opening the screen, so the intent is read
        // back and used to build SharePersonActivity by hand; the asserts also check that the
        // person's name travels as the "name" extra.
        Intent started = shadowOf(person).getNextStartedActivity();
        assertEquals(SharePersonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Ann Archer", started.getStringExtra("name"));
        SharePersonActivity share = Robolectric.buildActivity(SharePersonActivity.class, started).setup().get();
        ((EditText) share.findViewById(R.id.et_email)).setText(username);
        share.findViewById(R.id.btn_share).performClick();
        // The share screen closes as soon as the share is sent, so the outcome is looked for on
        // the PersonActivity instead.
        assertTrue(share.isFinishing());
        // Runs the tasks the click posted to the main looper before the tests start waiting.
        shadowOf(Looper.getMainLooper()).idle();
        return person;
    }

    /**
     * Blocks until one callback has stored a non-null value: a success stores the list and an
     * empty answer stores an empty list. An error or an invalid token stores a String, so the cast
     * on return throws ClassCastException and fails the calling test.
     */
    static ArrayList<SharedContact> inbox(Context context) {
        AtomicReference<Object> found = new AtomicReference<>();
        new SharedContactInteractor(context).loadSharedContacts(new SharedContactInteractor.OnSharedContactsListener() {
            public void onError(String error) { found.set(error); }
            public void onInvalidToken() { found.set("104"); }
            public void onNoDataFound() { found.set(new ArrayList<SharedContact>()); }
            // Sets nothing, so only the other four callbacks can end the wait.
            public void onResponse() { }
            public void onSuccess(ArrayList<SharedContact> sharedContacts) { found.set(sharedContacts); }
        });
        waitUntil(() -> found.get() != null);
        return (ArrayList<SharedContact>) found.get();
    }

    @Test
    public void sharedPersonArrivesInTheOtherAccountsInbox() {
        // The recipient signs in first so that its account exists when the sender, who signs in
        // last, shares with it.
        signedIn("share-to@example.com");
        signedIn("share-from@example.com");
        PersonsTest.addPerson("Ann", "Archer", null);

        PersonActivity person = shareTo("share-to@example.com");
        waitUntil(() -> "Contact shared".equals(ShadowToast.getTextOfLatestToast()));
        // Once the answer is in, the progress view must be hidden again and no dialog may have
        // appeared.
        assertEquals(View.GONE, person.findViewById(R.id.loading).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Signing in as the recipient again makes inbox read that account's shares.
        signedIn("share-to@example.com");
        ArrayList<SharedContact> shares = inbox(app);
        assertEquals(1, shares.size());
        assertEquals("Ann Archer", shares.get(0).getContact().getPersonName());
        // The sender is reached through the nested from-user subscriber; Pat is the first name the
        // sending account carries.
        assertEquals("Pat", shares.get(0).getFromUser().getSubscriber().getFirstName());
    }

    @Test
    public void sharingWithAnUnknownUserShowsTheServersError() {
        signedIn("share-nobody@example.com");
        PersonsTest.addPerson("Ann", "Archer", null);

        PersonActivity person = shareTo("nobody-here@example.com");
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(View.GONE, person.findViewById(R.id.loading).getVisibility());
        // The error path shows only the dialog; ShadowToast returns null when no toast was shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
