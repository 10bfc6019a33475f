/*
 * Tests drive PersonActivity under Robolectric against the test server, walking the person-editing
 * screen and the country and document type pickers. A typical test signs in, often starts
 * SessionActivity so the document types are cached, opens the person screen and fills fields
 * through the view helpers below. It then checks the result in three places: what the server
 * returns through PersonListInteractor, the cached persons and flags in Preferences, and the
 * visibility of role-dependent sections. Pickers run as real activities, and their results are fed
 * back by hand, since Robolectric does not deliver results between activities on its own.
 */
package net.valrozo.valrozo.ui.personList.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import net.valrozo.valrozo.ScreenTestBase;
import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.ValroZoClient;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.data.remote.response.pojo.model.Document;
import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.personList.PersonListInteractor;
import net.valrozo.valrozo.ui.personList.PersonsTest;
import net.valrozo.valrozo.ui.selectors.selectCountry.SelectCountryActivity;
import net.valrozo.valrozo.ui.selectors.selectDocumentType.SelectDocumentTypeActivity;
import net.valrozo.valrozo.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

// Add and edit a person in PersonActivity, with the country and document type pickers
public class PersonActivityTest extends ScreenTestBase {

    /**
     * Application context shared by every helper, for Preferences reads and writes and for
     * building intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** Signs in and starts the signed-in shell, which fetches and keeps the document types. */
    private ActivityController<SessionActivity> signedInSession(String username) {
        signedIn(username);
        ActivityController<SessionActivity> session = Robolectric.buildActivity(SessionActivity.class).setup();
        // The person screen's default primary document text and the document type picker read the
        // cached types, so the wait for a non-empty cache has to finish before any of them is
        // opened.
        waitUntil(() -> !Preferences.Companion.getDocumentTypes(app).isEmpty());
        return session;
    }

    private PersonActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so views are bound and any
        // initial dialog is already shown when the activity is returned.
        return Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
    }

    private PersonActivity openNew() {
        // Marking the welcome alert as already shown keeps its dialog from opening over the form.
        // addsAPersonWithCountriesDocumentsAndDates calls open directly instead, so that it can
        // see the alert.
        Preferences.Companion.save(app, "PERSON_DETAILS_ALERT_SHOWN", true);
        return open(new Intent(app, PersonActivity.class));
    }

    private static String text(Activity activity, int id) {
        // The TextView cast also covers the EditText fields, since EditText extends TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Setting the text fires the field's watchers, so checks made right after, such as the toolbar
     * initials or the error banner, see the change.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static List<String> rows(RecyclerView list) {
        // A RecyclerView has no child views until it is measured and laid out. This forces an
        // exact 1080x4000 px pass so the rows that fit are bound, which means a long list yields
        // only the rows inside that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        // Children come in top-to-bottom adapter order, so the returned names keep the list order,
        // each read from the row's tv_name.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static View rowNamed(RecyclerView list, String name) {
        // The index in the name list equals the child index, because rows builds the list from the
        // children in order.
        int index = rows(list).indexOf(name);
        if (index < 0) {
            // The failure message lists the rows that are actually laid out, which shows why the
            // name did not match.
            throw new AssertionError("no row " + name + " in " + rows(list));
        }
        return list.getChildAt(index).findViewById(R.id.tv_name);
    }

    /** Taps the overlay, lets the picker it starts load its list, taps the named row and hands the result back. */
    private <T extends Activity> T pick(PersonActivity person, int overlayId, Class<T> picker, String name) {
        // Clicking the overlay starts the picker for a result. The next line pops that intent, so
        // each call sees only the picker it just opened.
        person.findViewById(overlayId).performClick();
        Intent started = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), started.getComponent().getClassName());
        // The picker is built from the exact started intent, so any extras the person screen put
        // on it, such as the current country, reach the picker.
        T activity = Robolectric.buildActivity(picker, started).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The list loads asynchronously, so the wait ends only once the adapter exists and holds
        // at least one item.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // With a null name the picker is left open and returned, so the caller can inspect its
        // rows or use its menu.
        if (name != null) {
            rowNamed(list, name).performClick();
            assertTrue(activity.isFinishing());
            // Passing the same started intent back lets onActivityResult match the request code
            // and update the field the overlay belongs to.
            shadowOf(person).receiveResult(started, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        }
        return activity;
    }

    private void pickDate(PersonActivity person, int overlayId, int year, int month, int day) {
        person.findViewById(overlayId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based as in DatePicker, so (1980, 4, 17) is shown as 05-17-1980.
        dialog.updateDate(year, month, day);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static void press(android.app.Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling the main looper runs work the button click posted, such as dismissing the dialog
        // and saving state, before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private ArrayList<Contact> serverPersons() {
        // The AtomicReference carries the list out of the callback. waitUntil polls until it is
        // set, and an empty list counts as set, so callers can assert that nothing was saved.
        AtomicReference<ArrayList<Contact>> found = new AtomicReference<>();
        // Reading back through the app's own PersonListInteractor checks what the server stored,
        // not what the screen shows.
        new PersonListInteractor(app).loadPersons(new PersonListInteractor.OnPersonsListener() {
            public void onResponse() { }
            public void onSuccess(ArrayList<Contact> person) { found.set(person); }
            public void onError(String error) { throw new AssertionError(error); }
            public void onInvalidToken() { throw new AssertionError("104"); }
        });
        waitUntil(() -> found.get() != null);
        return found.get();
    }

    @Test
    public void addsAPersonWithCountriesDocumentsAndDates() {
        // Entering through the Persons tab's add action checks that the action starts
        // PersonActivity, then opens the screen from that same intent.
        SessionActivity session = PersonsTest.openPersonsTab(signedInSession("person-add@example.com"), 0);
        shadowOf(session).clickMenuItem(R.id.action_add);
        Intent add = shadowOf(session).getNextStartedActivity();
        assertEquals(PersonActivity.class.getName(), add.getComponent().getClassName());
        PersonActivity person = open(add);

        // first time: the welcome alert explains the roles, once
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Welcome", shadowOf(welcome).getTitle().toString());
        // Pressing OK is what records the alert as shown, which is checked on the next line and
        // relied on at the end of the test.
        press(welcome, DialogInterface.BUTTON_POSITIVE);
        assertTrue(Preferences.Companion.getBoolean(app, "PERSON_DETAILS_ALERT_SHOWN", false));
        // The share button stays hidden for a person that has not been saved yet.
        assertEquals(View.GONE, person.findViewById(R.id.iv_share).getVisibility());

        type(person, R.id.et_firstName, "dana");
        type(person, R.id.et_middleName, "Lee");
        type(person, R.id.et_lastName, "Diaz");
        // The title is built from the first letter of each name, upper-cased: "dana", "Lee",
        // "Diaz" give "DLD".
        assertEquals("DLD", person.getToolbar().getTitle().toString());
        ((RadioButton) person.findViewById(R.id.rb_female)).setChecked(true);
        // Month 4 is May, hence 05-17-1980.
        pickDate(person, R.id.ovrl_birthDate, 1980, 4, 17);
        assertEquals("05-17-1980", text(person, R.id.et_birthDate));
        pick(person, R.id.ovrl_residence, SelectCountryActivity.class, "Mexico");
        pick(person, R.id.ovrl_citizenship, SelectCountryActivity.class, "Canada");
        assertEquals("Mexico", text(person, R.id.et_residence));
        assertEquals("Canada", text(person, R.id.et_citizenship));
        pick(person, R.id.ovrl_pd, SelectDocumentTypeActivity.class, "Permanent Resident Card");
        assertEquals("Permanent Resident Card", text(person, R.id.et_pd));
        type(person, R.id.et_pd_number, "C123");
        pick(person, R.id.ovrl_pd_issuedBy, SelectCountryActivity.class, "United States");
        // Month 0 is January, so the field reads 01-31-2040. Setting the date also shows the icon
        // that clears it.
        pickDate(person, R.id.ovrl_pd_expiration, 2040, 0, 31);
        assertEquals("01-31-2040", text(person, R.id.et_pd_expiration));
        assertEquals(View.VISIBLE, visibility(person, R.id.iv_cancel_pd_expiration));

        shadowOf(person).clickMenuItem(R.id.action_save);
        // The screen finishes only after the save succeeds, so this wait also waits for the
        // server.
        waitUntil(person::isFinishing);

        // This account saves a single person, so the first entry is the one just added.
        Contact saved = serverPersons().get(0);
        assertEquals("dana Lee Diaz", saved.getPersonName());
        assertEquals("F", saved.getPerson().getSex());
        // The screen shows dates as month-day-year, but the stored values come back as
        // year-month-day.
        assertEquals("1980-05-17", saved.getPerson().getBirthDateYYYYMMDD());
        // These ids are the ones carried back by the country and document type pickers for the
        // names picked above.
        assertEquals("142", saved.getPerson().getResidence().getId());
        assertEquals("39", saved.getPerson().getCitizenship().getId());
        Document card = saved.getPerson().getDocuments().get(0);
        assertEquals("C123", card.getNumber());
        assertEquals("5", card.getTypeId());
        assertEquals("233", card.getCountryId());
        assertEquals("2040-01-31", card.getExpirationYYYYMMDD());
        // the Persons tab shows it from the cache
        assertEquals("dana Lee Diaz", Preferences.Companion.getPersons(app).get(0).getPersonName());
        assertTrue(Preferences.Companion.getBoolean(app, "CONTACT_UPDATED", false));
        assertTrue(SessionActivity.Companion.getRefreshPersonsUsingCache());

        // second time: no welcome alert
        ShadowAlertDialog.reset();
        open(new Intent(app, PersonActivity.class));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void editsAPersonOpenedFromTheList() {
        signedIn("person-edit@example.com");
        // The person is stored on the server before SessionActivity starts, so the Persons tab
        // loads it.
        Contact stored = PersonsTest.addPerson("Eve", "Evans", null);
        ActivityController<SessionActivity> started = Robolectric.buildActivity(SessionActivity.class).setup();
        SessionActivity session = PersonsTest.openPersonsTab(started, 1);

        PersonActivity person = PersonsTest.openPerson(session, 0);
        assertEquals("Eve", text(person, R.id.et_firstName));
        assertEquals("Evans", text(person, R.id.et_lastName));
        // The number and type of the primary document come from what PersonsTest.addPerson stored.
        assertEquals("PEve", text(person, R.id.et_pd_number));
        assertEquals("Passport", text(person, R.id.et_pd));
        // Unlike a new person, an existing one can be shared.
        assertEquals(View.VISIBLE, visibility(person, R.id.iv_share));
        assertEquals("EE", person.getToolbar().getTitle().toString());

        type(person, R.id.et_lastName, "Evers");
        shadowOf(person).clickMenuItem(R.id.action_save);
        waitUntil(person::isFinishing);

        ArrayList<Contact> onServer = serverPersons();
        assertEquals(1, onServer.size());
        // The same id and a count of one show the save updated the existing contact instead of
        // adding another.
        assertEquals(stored.getId(), onServer.get(0).getId());
        assertEquals("Eve Evers", onServer.get(0).getPersonName());
        // back on the Persons tab the row shows the change, from the cache
        started.pause().resume();
        assertEquals("Eve Evers", PersonsTest.text(PersonsTest.row(session, 0), R.id.nameTextView));
        assertFalse(SessionActivity.Companion.getRefreshPersonsUsingCache());
    }

    @Test
    public void roleShowsTheFieldsThatRoleNeeds() {
        signedInSession("person-roles@example.com");
        PersonActivity person = openNew();

        // passenger (the default): no address, no secondary document
        assertEquals(View.GONE, visibility(person, R.id.ll_cat_permanentAddress));
        assertEquals(View.GONE, visibility(person, R.id.ll_cat_secondaryDocument));
        assertEquals(View.VISIBLE, visibility(person, R.id.ll_cat_primaryDocument));
        // The default primary document text comes from the document types cached during sign-in.
        assertEquals("Passport", text(person, R.id.et_pd));

        ((RadioButton) person.findViewById(R.id.rb_pilot)).setChecked(true);
        assertEquals(View.VISIBLE, visibility(person, R.id.ll_cat_permanentAddress));
        assertEquals(View.VISIBLE, visibility(person, R.id.ll_cat_secondaryDocument));
        // The section header is the upper-cased name of the role's secondary document.
        assertEquals("PILOT LICENSE", text(person, R.id.tv_cat_sd_header));
        assertEquals("Pilot License", text(person, R.id.et_sd));
        assertEquals(View.GONE, visibility(person, R.id.tr_fax));
        // a pilot's second document is a licence (or nothing)
        SelectDocumentTypeActivity types = pick(person, R.id.ovrl_sd, SelectDocumentTypeActivity.class, null);
        assertEquals(List.of("Not provided", "Pilot License"), rows(types.findViewById(R.id.rv_list)));

        ((RadioButton) person.findViewById(R.id.rb_crew)).setChecked(true);
        assertEquals(View.GONE, visibility(person, R.id.ll_cat_secondaryDocument));
        assertEquals(View.GONE, visibility(person, R.id.tr_phone));
        // Switching to crew hides the secondary document section and resets its value to "Not
        // provided".
        assertEquals("Not provided", text(person, R.id.et_sd));

        ((RadioButton) person.findViewById(R.id.rb_emerg)).setChecked(true);
        // Each role button changes several sections at once. Only a sample of the affected views
        // is checked for each role.
        assertEquals(View.GONE, visibility(person, R.id.ll_cat_birthDetails));
        assertEquals(View.GONE, visibility(person, R.id.ll_cat_primaryDocument));
        assertEquals(View.GONE, visibility(person, R.id.tr_street));
        assertEquals(View.VISIBLE, visibility(person, R.id.tr_phone));

        ((RadioButton) person.findViewById(R.id.rb_opow)).setChecked(true);
        assertEquals(View.VISIBLE, visibility(person, R.id.tr_street));
        assertEquals(View.GONE, visibility(person, R.id.tr_gender));

        ((RadioButton) person.findViewById(R.id.rb_any)).setChecked(true);
        // The "any" role shows every section, with the secondary document under its generic
        // header.
        assertEquals(View.VISIBLE, visibility(person, R.id.ll_cat_secondaryDocument));
        assertEquals("SECONDARY DOCUMENT", text(person, R.id.tv_cat_sd_header));
        assertEquals(View.VISIBLE, visibility(person, R.id.tr_fax));
        assertEquals(View.VISIBLE, visibility(person, R.id.tr_birthCity));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)   // text is measured as a phone measures it
    public void everyRoleShowsItsWholeWordOnANarrowPhone() {
        // No sign-in is needed, because only the layout of the role buttons is checked.
        PersonActivity person = openNew();
        for (int id : new int[] {R.id.rb_pax, R.id.rb_pilot, R.id.rb_crew, R.id.rb_emerg, R.id.rb_opow, R.id.rb_any}) {
            TextView role = person.findViewById(id);
            // Each role button must have a width and fit its label on one line at the 360dp
            // portrait width set in the config.
            assertTrue(role.getText() + " is " + role.getWidth() + "px wide", role.getWidth() > 0);
            assertEquals(role.getText().toString(), 1, role.getLineCount());
        }
    }

    private SelectCountryActivity countryPicker(Country country) {
        // The picker is started directly, with the current country as the "country" extra, which
        // may be null.
        return Robolectric.buildActivity(SelectCountryActivity.class,
                new Intent(app, SelectCountryActivity.class).putExtra("country", country)).setup().get();
    }

    @Test
    public void countryListWithoutAFeaturedCountryIsShownAndFiltered() throws Exception {
        // Appending System.nanoTime() gives each run its own username.
        signedIn("person-countries" + System.nanoTime() + "@example.com");
        // The country list is fetched synchronously through the client with the saved token,
        // outside any screen.
        ArrayList<Country> countries = ValroZoClient.INSTANCE.create(Preferences.Companion.getAPIToken(app))
                .getCountryList().execute().body().getResponse();
        // One country is dropped by id before the list is cached, so the picker is shown without
        // it.
        countries.removeIf(country -> "39".equals(country.getId()));
        Preferences.Companion.saveCountries(countries, app);
        RecyclerView list = countryPicker(null).findViewById(R.id.rv_list);
        List<String> shown = rows(list);
        // The item count equals the cached list size, so the picker adds no extra entries to it.
        assertEquals(countries.size(), list.getAdapter().getItemCount());
        // The first two rows are compared as a set, because their relative order is not fixed.
        assertEquals(Set.of("Mexico", "United States"), Set.of(shown.get(0), shown.get(1)));

        // The full count and an expected count of 1 are passed for the query "Mex".
        filterInTwoSteps(list.getAdapter(), "Mex", countries.size(), 1);
    }

    @Test
    public void pickersShowFailedLoadsAndKeepTheCountryWhenAReloadFails() {
        signedIn("person-pickerfails" + System.nanoTime() + "@example.com");
        // answerNext makes the server return a 500 with an empty body for the next country
        // request, which the picker reports as an invalid response.
        server.answerNext("V2_GetCountries", 500, "");
        SelectCountryActivity countries = countryPicker(new Gson().fromJson("{id:'142',code:'MEX',name:'Mexico'}", Country.class));
        assertEquals(INVALID_RESPONSE, alertShown());
        // A 200 reply whose body is NO_CODE is reported as a server error instead.
        server.answerNext("V2_GetCountries", 200, NO_CODE);
        pullToRefresh(countries.findViewById(R.id.srl_list));
        assertEquals(SERVER_ERROR, alertShown());
        countries.onBackPressed();
        // After two failed loads, backing out still returns the country the picker was opened
        // with, id 142.
        assertEquals("142", ((Country) shadowOf(countries).getResultIntent().getSerializableExtra("country")).getId());

        // The document type picker reports a 500 the same way as the country picker.
        server.answerNext("V2_GetDocumentTypes", 500, "");
        Robolectric.buildActivity(SelectDocumentTypeActivity.class,
                SelectDocumentTypeActivity.Companion.prepareIntent(app, null, DocumentType.Filter.ALL)).setup();
        assertEquals(INVALID_RESPONSE, alertShown());
    }

    @Test
    public void missingFieldsViewNamesTheFirstMissingFieldAndListsThemAll() {
        signedInSession("person-missing@example.com");
        PersonActivity person = openNew();
        // An empty first name fails with "too short" rather than "Missing".
        type(person, R.id.et_firstName, "");
        assertEquals(View.VISIBLE, visibility(person, R.id.cl_errorView));
        assertEquals("First Name is too short", text(person, R.id.tv_error));

        type(person, R.id.et_firstName, "Fay");
        // The banner names only the first missing field. Tapping it opens a dialog that lists
        // every missing one.
        assertEquals("Last Name Missing", text(person, R.id.tv_error));
        person.findViewById(R.id.cl_errorView).performClick();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Missing or Invalid Fields", shadowOf(list).getTitle().toString());
        assertEquals("-Last Name\n-Birth Date\n-Passport number\n-Passport expiration date",
                shadowOf(list).getMessage().toString());

        type(person, R.id.et_lastName, "Ford");
        type(person, R.id.et_pd_number, "P1");
        // Month 1 is February. Once the birth date is set, only the expiration date is left
        // missing.
        pickDate(person, R.id.ovrl_birthDate, 1990, 1, 2);
        assertEquals("Passport expiration date Missing", text(person, R.id.tv_error));
        pickDate(person, R.id.ovrl_pd_expiration, 2045, 1, 2);
        // With nothing missing, the banner text is empty and the view is hidden.
        assertEquals("", text(person, R.id.tv_error));
        assertEquals(View.GONE, visibility(person, R.id.cl_errorView));

        // clearing a date brings its entry back
        person.findViewById(R.id.iv_cancel_birthDate).performClick();
        assertEquals("", text(person, R.id.et_birthDate));
        assertEquals("Birth Date Missing", text(person, R.id.tv_error));
    }

    @Test
    public void saveNeedsAFirstNameAndAValidEmail() {
        signedInSession("person-valid@example.com");
        PersonActivity person = openNew();
        // Saving with no first name is stopped by an alert before any request is sent.
        shadowOf(person).clickMenuItem(R.id.action_save);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Oops!", shadowOf(alert).getTitle().toString());
        assertEquals("Enter your first name.", shadowOf(alert).getMessage().toString());

        type(person, R.id.et_firstName, "Gus");
        // "gus@nowhere" fails the e-mail check, so the save is stopped again.
        type(person, R.id.et_email, "gus@nowhere");
        shadowOf(person).clickMenuItem(R.id.action_save);
        assertEquals("Enter your e-mail address.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(person.isFinishing());
        // Neither rejected save reached the server.
        assertTrue(serverPersons().isEmpty());

        // no connection: the error is shown and the screen stays
        String serverUrl = ValroZoClient.INSTANCE.getBaseUrl();
        // Port 1 on the loopback address refuses the connection, so the request fails without a
        // server answer. The saved URL is restored right after the wait.
        ValroZoClient.INSTANCE.setBaseUrl("http://127.0.0.1:1/");
        type(person, R.id.et_email, "gus@example.com");
        shadowOf(person).clickMenuItem(R.id.action_save);
        // The loading view is shown while the request runs and hidden when it fails.
        assertEquals(View.VISIBLE, visibility(person, R.id.loading));
        waitUntil(() -> visibility(person, R.id.loading) == View.GONE);
        ValroZoClient.INSTANCE.setBaseUrl(serverUrl);
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(person.isFinishing());
    }

    @Test
    public void newPersonTakesTheDefaultCountryAndStateWhenDefaultsAreOn() {
        signedInSession("person-defaults@example.com");
        Gson gson = new Gson();
        UserPreference preference = new UserPreference();
        preference.setDefaultCountry(gson.fromJson("{id:'142',code:'MEX',name:'Mexico'}", Country.class));
        preference.setDefaultState("Sonora");
        // The default country and state are saved here but only used once the use-of-defaults
        // setting is on.
        Preferences.Companion.saveUserPreferences(app, preference);

        PersonActivity without = openNew();
        // With the setting off, a new person gets no default country or state.
        assertEquals("", text(without, R.id.et_residence));
        assertEquals("", text(without, R.id.et_birthState));

        // The setting's key is resolved through getUserSettingString before the value is saved.
        Preferences.Companion.save(app, Preferences.Companion.getUserSettingString(app, "PREF_USE_OF_DEFAULTS"), true);
        PersonActivity person = openNew();
        // All six country fields take the default country, and both state fields take the default
        // state.
        for (int id : new int[] {R.id.et_birthCountry, R.id.et_residence, R.id.et_citizenship, R.id.et_country,
                R.id.et_pd_issuedBy, R.id.et_sd_issuedBy}) {
            assertEquals("Mexico", text(person, id));
        }
        assertEquals("Sonora", text(person, R.id.et_birthState));
        assertEquals("Sonora", text(person, R.id.et_state));

        // "None" in the country picker clears the country
        SelectCountryActivity countries = pick(person, R.id.ovrl_residence, SelectCountryActivity.class, null);
        Intent started = countries.getIntent();
        // The picker is opened with the current residence as its "country" extra.
        assertEquals("142", ((Country) started.getSerializableExtra("country")).getId());
        // Choosing "None" from the menu finishes the picker with a result that clears the country.
        shadowOf(countries).clickMenuItem(R.id.action_none);
        assertTrue(countries.isFinishing());
        shadowOf(person).receiveResult(started, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("", text(person, R.id.et_residence));
        // Only the field whose picker was used is cleared. Citizenship keeps the default.
        assertEquals("Mexico", text(person, R.id.et_citizenship));
    }

    @Test
    public void opensAPersonWithNoSexStored() {
        signedIn("person-nosex@example.com");
        Contact stored = PersonsTest.addPerson("Hal", "Hunt", null);
        // The sex is cleared on the stored copy only, which is then handed to the screen as the
        // "contact" extra.
        stored.getPerson().setSex(null);
        Preferences.Companion.save(app, "PERSON_DETAILS_ALERT_SHOWN", true);
        PersonActivity person = open(new Intent(app, PersonActivity.class).putExtra("contact", stored).putExtra("position", 0));
        // Idling runs the work the screen posted while filling its fields, before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Hal", text(person, R.id.et_firstName));
        // A missing sex leaves the female button unchecked.
        assertFalse(((RadioButton) person.findViewById(R.id.rb_female)).isChecked());
    }

    @Test
    public void savesAPersonWithOneDocumentAndShowsAServerError() {
        signedInSession("person-onedoc@example.com");
        Contact contact = PersonsTest.addPerson("Ida", "Ives", null);
        // Removing the document at index 1 leaves the contact with a single document, which is
        // then saved as an update.
        contact.getPerson().getDocuments().remove(1);
        Contact saved = (Contact) PersonsTest.savePerson(contact, PersonPresenter.Action.UPDATE);
        assertEquals("PIda", saved.getPerson().getDocuments().get(0).getNumber());

        // the server answers with an error status: the error is shown and the screen stays
        PersonActivity person = openNew();
        type(person, R.id.et_firstName, "Jo");
        // Resetting the dialog shadow lets the wait below see only the dialog raised by this save.
        ShadowAlertDialog.reset();
        // The next contact save gets a 500 with an empty body, which the screen reports as an
        // invalid response.
        server.answerNext("V2_SetContact", 500, "");
        shadowOf(person).clickMenuItem(R.id.action_save);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(INVALID_RESPONSE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the error, the loading view is hidden again and the screen stays open.
        assertEquals(View.GONE, visibility(person, R.id.loading));
        assertFalse(person.isFinishing());
    }
}
