/*
 * Drives the US address book under Robolectric against the test server that the app's own API
 * client reaches. Addresses are seeded through that client, and the screens are worked through
 * their views and alert dialogs. Results are then checked in three places: the number picker's
 * rows, the server's list and the Preferences cache. Helpers read the picker's rows in use, turn
 * it as a user's scroll would, fill the four address fields and search the latest dialog for views
 * by type and text. Each test signs in an account whose name includes System.nanoTime(), so the
 * name differs on every run.
 */
package net.valrozo.valrozo.ui.more.addressesWhileInUS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.ValroZoInterface;
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.selectors.selectOccupants.OccupantDetailsActivity;
import net.valrozo.valrozo.ui.selectors.selectUserAddress.SelectUserAddress;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// Addresses while in the US: the address book in More (list, add, delete) and the same book picked for an occupant
public class AddressesTest extends ScreenTestBase {

    /**
     * Application context used for string resources, Preferences and the Robolectric shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The client is requested on each call with the token saved at that moment, so it acts for
     * whichever account the latest signedIn left in Preferences.
     */
    private ValroZoInterface api() {
        return ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(app));
    }

    /**
     * Posts one address synchronously through execute(); city, state and postal code are always
     * Laredo, TX, 78040, and the response is not checked.
     */
    private void address(String name, String street) throws Exception {
        HashMap<String, Object> body = new HashMap<>();
        body.put("addressName", name);
        body.put("street", street);
        body.put("city", "Laredo");
        body.put("state", "TX");
        body.put("postalCode", "78040");
        api().addUserAddress(body).execute();
    }

    /**
     * Returns the names in the order the server lists them, which the assertions compare against,
     * for example ["Home", "Office"].
     */
    private List<String> namesOnServer() throws Exception {
        List<String> names = new ArrayList<>();
        for (UserAddress address : api().getUserAddresses().execute().body().getResponse()) {
            names.add(address.getName());
        }
        return names;
    }

    private static NumberPicker picker(Activity activity) {
        return activity.findViewById(R.id.ap_addresses);
    }

    /**
     * Displayed values may hold more entries than the picker uses, so only indexes 0 through
     * getMaxValue() are kept, assuming rows start at 0; with 3 values and a max of 1 this gives 2
     * rows.
     */
    private static List<String> shown(Activity activity) {
        String[] values = picker(activity).getDisplayedValues();
        return Arrays.asList(values).subList(0, picker(activity).getMaxValue() + 1);
    }

    /** Turns the picker to the row as a user's scroll does (the value change is reported to the listener). */
    private static void scrollTo(Activity activity, String name) throws Exception {
        // The public setValue does not notify the OnValueChangeListener, so the private
        // setValueInternal is called with notify set to true; this lets the screen react as it
        // would to a real scroll.
        Method setValue = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        setValue.setAccessible(true);
        setValue.invoke(picker(activity), shown(activity).indexOf(name), true);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sets street, city, state and zip in that order; typing into these fields is what moves the
     * picker back to the manual entry row in the tests.
     */
    private static void type(Activity activity, String street, String city, String state, String zip) {
        ((EditText) activity.findViewById(R.id.et_streetAddress)).setText(street);
        ((EditText) activity.findViewById(R.id.et_city)).setText(city);
        ((EditText) activity.findViewById(R.id.et_state)).setText(state);
        ((EditText) activity.findViewById(R.id.et_zipCode)).setText(zip);
    }

    /**
     * Depth-first search that returns the first view, in child order, of the given type; when text
     * is non-null it must also match, and the view is then cast to TextView, so type must be a
     * TextView subclass in that case. With text null, the first view of the type is returned, e.g.
     * the only TextInputEditText in the name dialog.
     */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The name dialog: types the name and taps the button with the given text. */
    private View nameDialog(String name, int button) {
        // The whole decor view is searched, so the dialog's title, its input and its buttons can
        // all be found.
        View content = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        // The address book title is required here, which makes sure the latest dialog is the name
        // dialog and not some other alert.
        assertTrue(find(content, TextView.class, app.getString(R.string.ttl_AddressBook)) != null);
        find(content, TextInputEditText.class, null).setText(name);
        // Buttons are TextView subclasses, so the button is found by its label; the first TextView
        // carrying that text is the one clicked.
        find(content, TextView.class, app.getString(button)).performClick();
        return content;
    }

    /**
     * Idling the main looper after the click runs the work the button posted before the caller
     * asserts on it.
     */
    private static void clickButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestMessage() {
        // String.valueOf turns a null message into "null" instead of throwing, so waitUntil
        // conditions can compare it safely.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void addressBookListsAddsAndDeletesAddresses() throws Exception {
        // One address is seeded before the session starts, so the screen has to list it on first
        // load.
        signedIn("addresses" + System.nanoTime() + "@example.com");
        address("Home", "9 Oak St");
        SessionActivity session = Robolectric.buildActivity(SessionActivity.class).setup().get();
        // Navigation waits until the session has stored document types, which is the sign used
        // here that its startup loading is done.
        waitUntil(() -> !Preferences.Companion.getDocumentTypes(app).isEmpty());
        session.findViewById(R.id.navigation_more).performClick();
        // Clearing earlier starts makes getNextStartedActivity return the activity started by the
        // addresses button.
        shadowOf(app).clearNextStartedActivities();
        session.findViewById(R.id.btn_addressesInUS).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AddressesWhileInUSActivity.class.getName(), next.getComponent().getClassName());
        AddressesWhileInUSActivity activity = Robolectric.buildActivity(AddressesWhileInUSActivity.class, next).setup().get();
        // Two rows are expected: the manual entry row at index 0, plus the seeded Home.
        waitUntil(() -> shown(activity).size() == 2);
        assertEquals(List.of(app.getString(R.string.manualEntry), "Home"), shown(activity));

        // Turning to a saved address fills the fields from it and shows the delete button.
        scrollTo(activity, "Home");
        assertEquals("9 Oak St", text(activity, R.id.et_streetAddress));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_delete).getVisibility());

        // Editing the fields moves the picker back to row 0, so Add saves the typed values instead
        // of Home's.
        type(activity, "5 Elm St", "San Antonio", "TX", "78205");
        assertEquals(0, picker(activity).getValue());
        activity.findViewById(R.id.btn_add).performClick();
        nameDialog("Office", R.string.save);
        waitUntil(() -> shown(activity).size() == 3);
        assertEquals(List.of("Home", "Office"), namesOnServer());
        // After saving, the picker is turned to the new row, and the cache holds both addresses.
        assertEquals("Office", shown(activity).get(picker(activity).getValue()));
        assertEquals(2, Preferences.Companion.getUserAddresses(app).size());

        scrollTo(activity, "Home");
        activity.findViewById(R.id.btn_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_AddressDelete), latestMessage());
        assertEquals(app.getString(R.string.warning), String.valueOf(shadowOf(confirm).getTitle()));
        // Cancelling the warning leaves the server untouched.
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("Home", "Office"), namesOnServer());

        // The picker is still on Home after the cancel, so this delete targets Home again.
        activity.findViewById(R.id.btn_delete).performClick();
        clickButton(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> shown(activity).size() == 2);
        assertEquals(List.of(app.getString(R.string.manualEntry), "Office"), shown(activity));
        assertEquals(List.of("Office"), namesOnServer());
        assertEquals(1, Preferences.Companion.getUserAddresses(app).size());
    }

    @Test
    public void addNeedsAllFourFieldsAndAName() throws Exception {
        signedIn("addcheck" + System.nanoTime() + "@example.com");
        AddressesWhileInUSActivity activity = Robolectric.buildActivity(AddressesWhileInUSActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        // Each case blanks one field, and its last entry is the name of the expected message
        // resource, resolved through getIdentifier. The city case uses a single space, so a
        // whitespace-only value also counts as missing.
        String[][] cases = {{"", "Laredo", "TX", "78040", "err_streetAddress"}, {"1 Main St", " ", "TX", "78040", "err_city"},
                {"1 Main St", "Laredo", "", "78040", "err_state"}, {"1 Main St", "Laredo", "TX", "", "err_zipCode"}};
        for (String[] fields : cases) {
            type(activity, fields[0], fields[1], fields[2], fields[3]);
            activity.findViewById(R.id.btn_add).performClick();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.alert), String.valueOf(shadowOf(alert).getTitle()));
            assertEquals(app.getString(app.getResources().getIdentifier(fields[4], "string", app.getPackageName())), latestMessage());
        }

        type(activity, "1 Main St", "Laredo", "TX", "78040");
        activity.findViewById(R.id.btn_add).performClick();
        // Save with an empty name keeps the same dialog open and sets an error on its
        // TextInputLayout; the next call cancels that dialog, so the server ends with no
        // addresses.
        View dialog = nameDialog("", R.string.save);
        assertEquals(app.getString(R.string.msg_AddressBook), String.valueOf(find(dialog, TextInputLayout.class, null).getError()));
        nameDialog("", R.string.cancel);
        assertTrue(namesOnServer().isEmpty());
    }

    @Test
    public void manualEntryAfterASavedAddressIsShownAndReturnedAsTheManualEntry() throws Exception {
        signedIn("manualentry" + System.nanoTime() + "@example.com");
        address("Home", "9 Oak St");
        address("Office", "5 Elm St");
        // The book is put in the cache the way the session does, and the picker is opened with
        // Home (book.get(0)) as its current address.
        ArrayList<UserAddress> book = api().getUserAddresses().execute().body().getResponse();
        Preferences.Companion.saveUserAddresses(book, app);
        SelectUserAddress picker = Robolectric.buildActivity(SelectUserAddress.class,
                new Intent(app, SelectUserAddress.class).putExtra(SelectUserAddress.ADDRESS, book.get(0))).setup().get();
        // Three rows are expected: the manual entry, Home and Office.
        waitUntil(() -> shown(picker).size() == 3);

        // a field in focus, the picker turned to a saved address and back to the manual entry, blank ("" fields)
        picker.findViewById(R.id.et_city).requestFocus();
        scrollTo(picker, "Office");
        scrollTo(picker, app.getString(R.string.manualEntry));
        assertEquals("", text(picker, R.id.et_city));

        // a saved address edited moves the picker to the manual entry, which then stands for the address given
        scrollTo(picker, "Office");
        ((EditText) picker.findViewById(R.id.et_streetAddress)).setText("7 Elm St");
        // Editing Office's street moves the picker to row 0, so Back returns Home's name, the
        // address the screen was opened with, not Office.
        assertEquals(0, picker(picker).getValue());
        picker.onBackPressed();
        assertEquals(book.get(0).getName(), ((UserAddress) shadowOf(picker).getResultIntent()
                .getSerializableExtra(SelectUserAddress.ADDRESS)).getName());
    }

    @Test
    public void occupantPicksAnAddressFromTheSameBook() throws Exception {
        signedIn("pickaddress" + System.nanoTime() + "@example.com");
        address("Home", "9 Oak St");
        address("Office", "5 Elm St");
        // the session keeps the address book in the cache when it starts
        Preferences.Companion.saveUserAddresses(api().getUserAddresses().execute().body().getResponse(), app);
        // The pilot's street, city, state and zip equal Home's, so the picker opens turned to
        // Home.
        Passenger pilot = new Passenger();
        pilot.setType("Pilot");
        pilot.setStreet("9 Oak St");
        pilot.setCity("Laredo");
        pilot.setState("TX");
        pilot.setPostalCode("78040");
        OccupantDetailsActivity details = Robolectric.buildActivity(OccupantDetailsActivity.class,
                new Intent(app, OccupantDetailsActivity.class).putExtra(OccupantDetailsActivity.PASSENGER, pilot)).setup().get();
        details.findViewById(R.id.btn_addressBook).performClick();
        // Address book is started for a result; the same intent is used to build the picker and
        // later to deliver its result.
        Intent started = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(SelectUserAddress.class.getName(), started.getComponent().getClassName());

        SelectUserAddress picker = Robolectric.buildActivity(SelectUserAddress.class, started).setup().get();
        waitUntil(() -> shown(picker).size() == 3);
        assertEquals("Home", shown(picker).get(picker(picker).getValue()));
        scrollTo(picker, "Office");
        assertEquals("5 Elm St", text(picker, R.id.et_streetAddress));
        shadowOf(picker).clickMenuItem(R.id.action_help);
        assertEquals(app.getString(R.string.msg_addressHelp), latestMessage());
        picker.onBackPressed();

        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the details screen, which then shows
        // Office's street with the shared city.
        shadowOf(details).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("5 Elm St", text(details, R.id.tv_street));
        assertEquals("Laredo", text(details, R.id.tv_city));
    }

    @Test
    public void deletingAnAddressRemovesThatOneWhenAnEarlierIdContainsItsId() throws Exception {
        signedIn("deleteid" + System.nanoTime() + "@example.com");
        address("Home", "9 Oak St");
        address("Office", "5 Elm St");
        // Ids are set so that the first id "1012" contains the second id "101" as a substring. The
        // list answer is replaced once through answerNext before the screen loads.
        JsonObject answer = serverAnswer("V2_GetUserAddresses");
        answer.getAsJsonArray("response").get(0).getAsJsonObject().addProperty("id", "1012");
        answer.getAsJsonArray("response").get(1).getAsJsonObject().addProperty("id", "101");
        server.answerNext("V2_GetUserAddresses", 200, answer.toString());
        AddressesWhileInUSActivity activity = Robolectric.buildActivity(AddressesWhileInUSActivity.class).setup().get();
        waitUntil(() -> shown(activity).size() == 3);

        scrollTo(activity, "Office");
        activity.findViewById(R.id.btn_delete).performClick();
        JsonObject deleted = new JsonObject();
        deleted.add("response", JsonParser.parseString("{\"id\":\"101\"}"));
        deleted.add("systemStatus", answer.get("systemStatus"));
        // The canned delete answer names id 101 and is queued before the confirm click that sends
        // the request. Only Office may go, so Home must remain on screen and in the cache.
        server.answerNext("V2_SetAddress", 200, deleted.toString());
        clickButton(AlertDialog.BUTTON_POSITIVE);
        waitUntil(() -> shown(activity).size() == 2);
        assertEquals(List.of(app.getString(R.string.manualEntry), "Home"), shown(activity));
        assertEquals("Home", Preferences.Companion.getUserAddresses(app).get(0).getName());
    }

    @Test
    public void addingShowsAServerError() {
        signedIn("add500" + System.nanoTime() + "@example.com");
        AddressesWhileInUSActivity activity = Robolectric.buildActivity(AddressesWhileInUSActivity.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        type(activity, "1 Main St", "Laredo", "TX", "78040");
        activity.findViewById(R.id.btn_add).performClick();
        // First save gets a 500 with an empty body and expects the INVALID_RESPONSE text; the
        // second save gets 200 with NO_CODE and expects SERVER_ERROR.
        server.answerNext("V2_SetAddress", 500, "");
        nameDialog("Home", R.string.save);
        waitUntil(() -> INVALID_RESPONSE.equals(latestMessage()));
        assertEquals(app.getString(R.string.error), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        activity.findViewById(R.id.btn_add).performClick();
        server.answerNext("V2_SetAddress", 200, NO_CODE);
        nameDialog("Home", R.string.save);
        waitUntil(() -> SERVER_ERROR.equals(latestMessage()));
    }
}
