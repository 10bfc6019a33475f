/*
 * Lets the user edit their default travel values: departure, arrival and other country, emergency
 * contact, aircraft, and free-text state, departure place, border crossing and arrival place.
 * onCreate takes a UserPreference from the launching intent's "preference" extra, or else from
 * stored user preferences, shows it in the fields and then changes that one object in place. Text
 * watchers copy each edit into it, and picker screens started for result write back the chosen
 * object and its id by request code. The save menu item hands the object to the presenter, and the
 * navigateToSettings callback stores it locally and closes the screen.
 */
package net.valrozo.valrozo.ui.more.settings.defaults;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.AndroidDialogsKt;

import org.jetbrains.anko.internals.AnkoInternals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.Serializable;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference;
import net.valrozo.valrozo.ui.selectors.selectAircraft.SelectAircraftActivity;
import net.valrozo.valrozo.ui.selectors.selectContact.SelectContactActivity;
import net.valrozo.valrozo.ui.selectors.selectCountry.SelectCountryActivity;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import kotlin.Pair;

/**
 * Acts as both the click handler for the picker rows and the view side of SetPreferencesContract,
 * so the presenter reports progress, errors, token expiry and save completion back through the
 * methods below.
 */
public final class ConfigureDefaultActivity extends AppCompatActivity
                                    implements View.OnClickListener, SetPreferencesContract.View {
    /**
     * Holds the activity itself, passed wherever a Context is needed (intents, Preferences, the
     * interactor, keyboard hiding).
     */
    private final Context mContext = this;
    /**
     * Request codes 1 to 5 are sent with startActivityForResult in onClick and matched again in
     * onActivityResult, so each must stay distinct from the others.
     */
    private final int ACTION_SELECT_DEPARTURE_COUNTRY = 1;
    private final int ACTION_SELECT_ARRIVAL_COUNTRY = 2;
    private final int ACTION_SELECT_OTHER_COUNTRY = 3;
    private final int ACTION_SELECT_EMERGENCY_CONTACT = 4;
    private final int ACTION_SELECT_AIRCRAFT = 5;

    /**
     * Set once in onCreate, before getPresenter().start() runs; reading it earlier through
     * getPresenter throws.
     */
    public SetPreferencesContract.Presenter presenter;
    /**
     * May be null when the intent extra and stored preferences both yield nothing; every read
     * below checks for null, and edits made while it is null are dropped.
     */
    private UserPreference preference;

    @Override
    public SetPreferencesContract.Presenter getPresenter() {
        // Follows Kotlin's lateinit pattern: a null field is never returned, because the
        // Intrinsics call below throws UninitializedPropertyAccessException, so the trailing
        // return null is never reached.
        SetPreferencesContract.Presenter presenter = this.presenter;
        if (presenter != null) {
            return presenter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("presenter");
        return null;
    }

    @Override
    public void setPresenter(SetPreferencesContract.Presenter presenter) {
        // A null presenter is rejected here with a Kotlin null-parameter exception instead of
        // being stored.
        Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.presenter = presenter;
    }

    /**
     * Must run after preSetComponents: the initial setText calls there happen before any watcher
     * exists, so filling the fields does not write the same values back into the preference.
     */
    private final void initListeners() {
        ((TextView) findViewById(R_2.id.ovrl_departure_country)).setOnClickListener(this);
        ((TextView) findViewById(R_2.id.ovrl_arrival_country)).setOnClickListener(this);
        ((TextView) findViewById(R_2.id.ovrl_other_country)).setOnClickListener(this);
        ((TextView) findViewById(R_2.id.ovrl_emergency_contact)).setOnClickListener(this);
        ((TextView) findViewById(R_2.id.ovrl_aircraft)).setOnClickListener(this);
        ((EditText) findViewById(R_2.id.et_state)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The field is re-read through the getter on every keystroke, so a UserPreference
                // swapped in later by setPreference receives the edits too.
                UserPreference preference = ConfigureDefaultActivity.this.getPreference();
                if (preference != null) {
                    preference.setDefaultState(String.valueOf(charSequence));
                }
            }
        });
        ((EditText) findViewById(R_2.id.et_actual_dep_place)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Same pattern as the state watcher: each change replaces the whole default
                // departure place string with the field's current text.
                UserPreference preference = ConfigureDefaultActivity.this.getPreference();
                if (preference != null) {
                    preference.setDefaultDeparturePlace(String.valueOf(charSequence));
                }
            }
        });
        ((EditText) findViewById(R_2.id.et_border_crossing)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The full current text becomes the default border crossing; deleting all
                // characters stores an empty string, not null.
                UserPreference preference = ConfigureDefaultActivity.this.getPreference();
                if (preference != null) {
                    preference.setDefaultBorderCrossing(String.valueOf(charSequence));
                }
            }
        });
        ((EditText) findViewById(R_2.id.et_arrival_place)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The full current text becomes the default arrival place, with edits ignored
                // while no preference is loaded.
                UserPreference preference = ConfigureDefaultActivity.this.getPreference();
                if (preference != null) {
                    preference.setDefaultArrivalPlace(String.valueOf(charSequence));
                }
            }
        });
    }

    /**
     * Builds the action bar from the layout's toolbar with the default-values title and a back
     * arrow.
     */
    private final void initToolbar() {
        View findViewById = findViewById(R_2.id.toolbar);
        // Kotlin's null check throws if the layout has no view with the toolbar id, before the
        // cast below.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.toolbar)");
        Toolbar toolbar = (Toolbar) findViewById;
        toolbar.setTitle(getString(R_2.string.defaultValues));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R_2.drawable.ic_back);
        // The arrow goes through onBackPressed so it finishes and animates exactly like the system
        // back button.
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
    }

    /**
     * Copies the loaded preference into the nine display fields; a null preference or a null
     * nested object yields null text, which a TextView shows as empty.
     */
    private final void preSetComponents() {
        String departureCountryName;
        String arrivalCountryName;
        String otherCountryName;
        String contactFullName;
        String aircraftTailNumber;
        String state;
        String departurePlace;
        String borderCrossing;
        String arrivalPlace;
        TextView textView = ((TextView) findViewById(R_2.id.et_departure_country));

        if (preference == null || preference.getDefaultDepartureCountry() == null) {
            departureCountryName = null;
        } else {
            departureCountryName = preference.getDefaultDepartureCountry().getName();
        }
        textView.setText(departureCountryName);
        TextView textView1 = ((TextView) findViewById(R_2.id.et_arrival_country));

        if (preference == null || preference.getDefaultArrivalCountry() == null) {
            arrivalCountryName = null;
        } else {
            arrivalCountryName = preference.getDefaultArrivalCountry().getName();
        }
        textView1.setText(arrivalCountryName);
        TextView textView2 = ((TextView) findViewById(R_2.id.et_other_country));

        if (preference == null || preference.getDefaultCountry() == null) {
            otherCountryName = null;
        } else {
            otherCountryName = preference.getDefaultCountry().getName();
        }
        textView2.setText(otherCountryName);
        TextView textView3 = ((TextView) findViewById(R_2.id.et_emergency_contact));

        // The contact is shown by its person's full name, so both the contact and its person must
        // be present, or the field is left empty.
        if (preference == null || preference.getDefaultContact() == null || preference.getDefaultContact().getPerson() == null) {
            contactFullName = null;
        } else {
            contactFullName = preference.getDefaultContact().getPerson().getFullName();
        }
        textView3.setText(contactFullName);
        TextView textView4 = ((TextView) findViewById(R_2.id.et_aircraft));

        // The aircraft is identified on screen by its tail number alone.
        if (preference == null || preference.getDefaultAircraft() == null) {
            aircraftTailNumber = null;
        } else {
            aircraftTailNumber = preference.getDefaultAircraft().getTailNumber();
        }
        textView4.setText(aircraftTailNumber);
        TextView textView5 = ((TextView) findViewById(R_2.id.et_state));

        // The four free-text values are shown as stored; only the preference itself is
        // null-checked here.
        if (preference == null) {
            state = null;
        } else {
            state = preference.getDefaultState();
        }
        textView5.setText(state);
        TextView textView6 = ((TextView) findViewById(R_2.id.et_actual_dep_place));

        if (preference == null) {
            departurePlace = null;
        } else {
            departurePlace = preference.getDefaultDeparturePlace();
        }
        textView6.setText(departurePlace);
        TextView textView7 = ((TextView) findViewById(R_2.id.et_border_crossing));

        if (preference == null) {
            borderCrossing = null;
        } else {
            borderCrossing = preference.getDefaultBorderCrossing();
        }
        textView7.setText(borderCrossing);
        TextView textView8 = ((TextView) findViewById(R_2.id.et_arrival_place));

        if (preference == null) {
            arrivalPlace = null;
        } else {
            arrivalPlace = preference.getDefaultArrivalPlace();
        }
        textView8.setText(arrivalPlace);
    }

    /**
     * Public getters for the request codes, with the same values that onClick sends and
     * onActivityResult compares against.
     */
    public final int getACTION_SELECT_AIRCRAFT() {
        return this.ACTION_SELECT_AIRCRAFT;
    }

    public final int getACTION_SELECT_ARRIVAL_COUNTRY() {
        return this.ACTION_SELECT_ARRIVAL_COUNTRY;
    }

    public final int getACTION_SELECT_DEPARTURE_COUNTRY() {
        return this.ACTION_SELECT_DEPARTURE_COUNTRY;
    }

    public final int getACTION_SELECT_EMERGENCY_CONTACT() {
        return this.ACTION_SELECT_EMERGENCY_CONTACT;
    }

    public final int getACTION_SELECT_OTHER_COUNTRY() {
        return this.ACTION_SELECT_OTHER_COUNTRY;
    }

    public final Context getMContext() {
        return this.mContext;
    }

    /**
     * Also used by the text watchers, so they always see the current preference instead of the one
     * captured at setup time.
     */
    public final UserPreference getPreference() {
        return this.preference;
    }

    /**
     * Hides the loading overlay that showProgress made visible.
     */
    public void hideProgress() {
        ((LinearLayout) findViewById(R_2.id.loading)).setVisibility(View.GONE);
    }

    /**
     * Called once saving is done: a non-null preference is written to local storage, then the
     * keyboard is hidden and the screen closes; with null it closes without storing anything.
     */
    @Override
    public void navigateToSettings(UserPreference preference) {
        if (preference != null) {
            Preferences.Companion companion = Preferences.Companion;
            companion.saveUserPreferences(this.mContext, preference);
        }
        AppConstants.Companion companion2 = AppConstants.Companion;
        companion2.hideKeyboard(this.mContext);
        onBackPressed();
    }

    /**
     * Three outcomes: RESULT_OK with an object in the extra copies it and its id into the
     * preference and shows it; RESULT_CANCELED, or RESULT_OK whose expected extra is absent, falls
     * through to the reset block below; any other result code returns at once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Assigned only in the reset branches below and used for the single setText("") at the
        // end.
        int clearedFieldId;
        if (resultCode == RESULT_OK) {
            if (intent == null) {
                // RESULT_OK with no data intent is treated as a failure: the toast shows and
                // nothing in the preference changes.
                Toast makeText = Toast.makeText(this, "Some error occurred, please retry.", Toast.LENGTH_LONG);
                makeText.show();
                // Kotlin's non-null assertion on the toast, checked after show has already been
                // called.
                Intrinsics.checkExpressionValueIsNotNull(makeText, "Toast\n        .makeText(…         show()\n        }");
                return;
            }
            if (requestCode == this.ACTION_SELECT_DEPARTURE_COUNTRY) {
                // Reads the same "country" key that onClick uses when it sends the current value
                // to the country picker.
                Country country = (Country) intent.getSerializableExtra("country");
                if (country != null) {
                    // Both the object and its id are kept, so the two always refer to the same
                    // country after a pick.
                    if (preference != null) {
                        preference.setDefaultDepartureCountry(country);
                    }
                    if (preference != null) {
                        preference.setDefaultDepartureCountryId(country.getId());
                    }
                    ((EditText) findViewById(R_2.id.et_departure_country)).setText(
                            preference == null || preference.getDefaultDepartureCountry() == null
                                    ? null : preference.getDefaultDepartureCountry().getName());
                    // Returning here skips the reset block; if the extra was missing, control
                    // instead falls past this branch into the reset below.
                    return;
                }
            } else if (requestCode == this.ACTION_SELECT_ARRIVAL_COUNTRY) {
                // Same flow as the departure case, but writes the default arrival country and its
                // id.
                Country country = (Country) intent.getSerializableExtra("country");
                if (country != null) {
                    if (preference != null) {
                        preference.setDefaultArrivalCountry(country);
                    }
                    if (preference != null) {
                        preference.setDefaultArrivalCountryId(country.getId());
                    }
                    ((EditText) findViewById(R_2.id.et_arrival_country)).setText(
                            preference == null || preference.getDefaultArrivalCountry() == null
                                    ? null : preference.getDefaultArrivalCountry().getName());
                    return;
                }
            } else if (requestCode == this.ACTION_SELECT_OTHER_COUNTRY) {
                // Same flow again for the third country slot, which is stored as the plain default
                // country.
                Country country = (Country) intent.getSerializableExtra("country");
                if (country != null) {
                    if (preference != null) {
                        preference.setDefaultCountry(country);
                    }
                    if (preference != null) {
                        preference.setDefaultCountryId(country.getId());
                    }
                    ((EditText) findViewById(R_2.id.et_other_country)).setText(
                            preference == null || preference.getDefaultCountry() == null
                                    ? null : preference.getDefaultCountry().getName());
                    return;
                }
            } else if (requestCode == this.ACTION_SELECT_EMERGENCY_CONTACT) {
                // The picker returns the contact under "selected_contact", a different key from
                // the one the contact picker receives through prepareIntent.
                Contact contact = (Contact) intent.getSerializableExtra("selected_contact");
                if (contact != null) {
                    if (preference != null) {
                        preference.setDefaultContact(contact);
                    }
                    if (preference != null) {
                        preference.setDefaultContactId(contact.getId());
                    }
                    ((EditText) findViewById(R_2.id.et_emergency_contact)).setText(
                            preference == null || preference.getDefaultContact() == null
                                    || preference.getDefaultContact().getPerson() == null
                                    ? null : preference.getDefaultContact().getPerson().getFullName());
                    return;
                }
            } else if (requestCode == this.ACTION_SELECT_AIRCRAFT) {
                // Reads the "aircraft" key, the same one onClick uses when it sends the current
                // aircraft.
                Aircraft aircraft = (Aircraft) intent.getSerializableExtra("aircraft");
                if (aircraft != null) {
                    if (preference != null) {
                        preference.setDefaultAircraft(aircraft);
                    }
                    if (preference != null) {
                        preference.setDefaultAircraftId(aircraft.getId());
                    }
                    ((EditText) findViewById(R_2.id.et_aircraft)).setText(
                            preference == null || preference.getDefaultAircraft() == null
                                    ? null : preference.getDefaultAircraft().getTailNumber());
                    return;
                }
            } else {
                // With RESULT_OK, an unknown request code leaves everything unchanged.
                return;
            }
        } else if (resultCode != RESULT_CANCELED) {
            // Only RESULT_CANCELED continues from here; other result codes change nothing.
            return;
        }

        // Nothing was selected (or the selection was cancelled): reset that default and clear its field
        if (requestCode == this.ACTION_SELECT_DEPARTURE_COUNTRY) {
            // Clearing stores a freshly constructed empty Country and that new object's id, not
            // null, so later reads of the preference see a non-null but empty object.
            if (preference != null) {
                preference.setDefaultDepartureCountry(new Country());
            }
            if (preference != null) {
                preference.setDefaultDepartureCountryId(new Country().getId());
            }
            clearedFieldId = R_2.id.et_departure_country;
        } else if (requestCode == this.ACTION_SELECT_ARRIVAL_COUNTRY) {
            if (preference != null) {
                preference.setDefaultArrivalCountry(new Country());
            }
            if (preference != null) {
                preference.setDefaultArrivalCountryId(new Country().getId());
            }
            clearedFieldId = R_2.id.et_arrival_country;
        } else if (requestCode == this.ACTION_SELECT_OTHER_COUNTRY) {
            if (preference != null) {
                preference.setDefaultCountry(new Country());
            }
            if (preference != null) {
                preference.setDefaultCountryId(new Country().getId());
            }
            clearedFieldId = R_2.id.et_other_country;
        } else if (requestCode == this.ACTION_SELECT_EMERGENCY_CONTACT) {
            if (preference != null) {
                // The emergency contact is reset to a new empty Contact and that contact's id, the
                // same way as the countries.
                preference.setDefaultContact(new Contact());
            }
            if (preference != null) {
                preference.setDefaultContactId(new Contact().getId());
            }
            clearedFieldId = R_2.id.et_emergency_contact;
        } else if (requestCode == this.ACTION_SELECT_AIRCRAFT) {
            if (preference != null) {
                // The aircraft default is reset to a new empty Aircraft and that aircraft's id.
                preference.setDefaultAircraft(new Aircraft());
            }
            if (preference != null) {
                preference.setDefaultAircraftId(new Aircraft().getId());
            }
            clearedFieldId = R_2.id.et_aircraft;
        } else {
            // With RESULT_CANCELED, an unknown request code clears nothing.
            return;
        }
        ((EditText) findViewById(clearedFieldId)).setText("");
    }

    /**
     * Finishes after the default back handling and plays the l2c/c2r transition, the reverse pair
     * of the r2c/c2l one set in onCreate.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.l2c, R.anim.c2r);
    }

    /**
     * Maps the tapped row to a picker intent and request code; a null view or an id outside the
     * five rows returns without starting anything.
     */
    public void onClick(View view) {
        Intent intent;
        int i;
        Integer valueOf = view == null ? null : Integer.valueOf(view.getId());
        if (valueOf != null && valueOf.intValue() == R_2.id.ovrl_departure_country) {
            intent = new Intent(this.mContext, SelectCountryActivity.class);
            UserPreference userPreference = this.preference;
            // The current default, possibly null, is sent under "country"; the departure, arrival
            // and other rows all use this same key and picker, and differ only in the request
            // code.
            intent.putExtra("country", userPreference == null ? null : userPreference.getDefaultDepartureCountry());
            i = this.ACTION_SELECT_DEPARTURE_COUNTRY;
        } else if (valueOf != null && valueOf.intValue() == R_2.id.ovrl_arrival_country) {
            intent = new Intent(this.mContext, SelectCountryActivity.class);
            UserPreference userPreference2 = this.preference;
            intent.putExtra("country", userPreference2 == null ? null : userPreference2.getDefaultArrivalCountry());
            i = this.ACTION_SELECT_ARRIVAL_COUNTRY;
        } else if (valueOf != null && valueOf.intValue() == R_2.id.ovrl_other_country) {
            intent = new Intent(this.mContext, SelectCountryActivity.class);
            UserPreference userPreference3 = this.preference;
            intent.putExtra("country", userPreference3 == null ? null : userPreference3.getDefaultCountry());
            i = this.ACTION_SELECT_OTHER_COUNTRY;
        } else if (valueOf != null && valueOf.intValue() == R_2.id.ovrl_emergency_contact) {
            // The contact picker intent comes from its own prepareIntent helper, which receives
            // the current contact and asks for the emergency-contact role and the person type.
            intent = SelectContactActivity.Companion.prepareIntent(this.mContext, this.preference == null ? null : this.preference.getDefaultContact(), Contact.ContactRole.EmergencyContact, Contact.ContactType.PERSON);
            i = this.ACTION_SELECT_EMERGENCY_CONTACT;
        } else if (valueOf != null && valueOf.intValue() == R_2.id.ovrl_aircraft) {
            intent = new Intent(this.mContext, SelectAircraftActivity.class);
            UserPreference userPreference4 = this.preference;
            intent.putExtra("aircraft", userPreference4 == null ? null : userPreference4.getDefaultAircraft());
            i = this.ACTION_SELECT_AIRCRAFT;
        } else {
            return;
        }
        // Reached only when one of the five branches set both intent and request code.
        startActivityForResult(intent, i);
    }

    /**
     * The order matters: the layout must exist before any findViewById, the presenter before
     * start(), and the preference before preSetComponents and initListeners read it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.r2c, R.anim.c2l);
        setContentView(R_2.layout.activity_configure_default);
        // The presenter gets this activity as its view and an interactor built on the same
        // context.
        setPresenter(new SetPreferencesPresenter(this, new SetPreferencesInteractor(this.mContext)));
        Intent intent = getIntent();
        // A preference passed in by the caller takes priority; the stored one is only read when
        // the extra is missing or the intent is null.
        Serializable serializableExtra = intent == null ? null : intent.getSerializableExtra("preference");
        if (serializableExtra == null) {
            Preferences.Companion companion = Preferences.Companion;
            serializableExtra = companion.getUserPreferences(this.mContext);
        }
        // The cast throws ClassCastException if the extra holds some other Serializable type; a
        // null value stays null.
        this.preference = (UserPreference) serializableExtra;
        initToolbar();
        preSetComponents();
        initListeners();
        // Started last, after the fields and listeners are in place, so any view callbacks it
        // triggers find the UI ready.
        getPresenter().start();
    }

    /**
     * Adds the save action from the option_save menu resource to the toolbar.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        Intrinsics.checkNotNullExpressionValue(menuInflater, "menuInflater");
        menuInflater.inflate(R_2.menu.option_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * On an expired session, stored user details are cleared and every activity in the task is
     * finished before the sign-in screen opens.
     */
    public void onInvalidToken() {
        Preferences.Companion companion = Preferences.Companion;
        companion.clearUserDetails(this.mContext);
        finishAffinity();
        // The empty Pair array means the sign-in intent carries no extras.
        Intent intent = AnkoInternals.createIntent(this, SignInActivity.class, new Pair[0]);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Only the save item is handled here, by passing the current preference (possibly null) to the
     * presenter; any other item, or a null item, goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Integer valueOf = menuItem == null ? null : Integer.valueOf(menuItem.getItemId());
        if (valueOf == null || valueOf.intValue() != R_2.id.action_save) {
            return super.onOptionsItemSelected(menuItem);
        }
        getPresenter().setPreferences(this.preference);
        return true;
    }

    /**
     * Replaces the edited object; the text watchers pick it up on the next keystroke, but the
     * displayed fields are not refilled.
     */
    public final void setPreference(UserPreference userPreference) {
        this.preference = userPreference;
    }

    /**
     * A null message is rejected by the Kotlin check; otherwise an alert shows the message with
     * the localized error title.
     */
    public void showError(String str) {
        Intrinsics.checkNotNullParameter(str, "error");
        AndroidDialogsKt.alert(this, str, this.mContext.getString(R_2.string.error), null).show();
    }

    /**
     * Shows the loading overlay; it stays visible until the presenter calls hideProgress.
     */
    public void showProgress() {
        ((LinearLayout) findViewById(R_2.id.loading)).setVisibility(View.VISIBLE);
    }
}
