/*
 * Lets the user create or edit one aircraft record and saves it through a presenter. onCreate
 * reads the optional "aircraft" and "position" intent extras. A passed aircraft puts the screen in
 * edit mode; otherwise a blank aircraft is built for add mode. Text watchers copy each trimmed
 * field into the shared `aircraft` object and colour its title red when empty. Operator and owner
 * come back from SelectContactActivity through onActivityResult. The save menu asks the presenter
 * to validate and then add or update, and the presenter calls back through the View methods; on
 * success, navigateToList writes the record into the Preferences cache and flags the session
 * screen to reload from it.
 */
package net.valrozo.valrozo.ui.aircraftList.aircraft;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.selectors.selectContact.SelectContactActivity;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.anko.AndroidDialogsKt;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Implements AircraftContract.View. The presenter drives it through showProgress, hideProgress,
 * showError, navigateToList and onInvalidToken, while the activity owns all widget and cache work.
 */
public final class AircraftActivity extends AppCompatActivity implements AircraftContract.View {

    /**
     * Holds the activity itself. It is passed wherever a Context is needed: Preferences, keyboard
     * helpers, intents and resources inside the watchers.
     */
    private final AircraftActivity mContext = this;

    /**
     * Assigned at the very end of onCreate, so it is null before then and getPresenter would
     * throw.
     */
    @NotNull
    public AircraftContract.Presenter presenter;

    /**
     * The record being edited, shared and mutated in place by the watchers, the picker results and
     * the save action. A null value right after initData is what selects add mode.
     */
    private Aircraft aircraft;
    /**
     * Index of this aircraft in the cached list, read from the "position" extra with a default of
     * -1. It is only used by changeAircraftCache in edit mode.
     */
    private Integer clickedPosition;
    /**
     * Set once in onCreate. It chooses UPDATE versus ADD on save, replace versus append in the
     * cache, and the progress message.
     */
    private boolean isEdit;

    /**
     * Request codes that let onActivityResult tell which contact picker returned.
     */
    private final int ACTION_SELECT_OPERATOR = 1;
    private final int ACTION_SELECT_OWNER = 2;

    @NotNull
    @Override
    public AircraftContract.Presenter getPresenter() {
        // Fails with an uninitialized-property exception instead of returning null when called
        // before onCreate has set the presenter.
        AircraftContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return presenter;
    }

    @Override
    public void setPresenter(@NotNull AircraftContract.Presenter presenter) {
        // Rejects a null presenter at the boundary, so getPresenter can assume non-null once set.
        Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.presenter = presenter;
    }

    /**
     * Loads the cached aircraft list, then either replaces the entry at clickedPosition (edit) or
     * appends (add), and saves the whole list back. For example, an edit opened with position 2
     * does list.set(2, aircraft). Edit mode relies on a valid position: the -1 default from
     * initData would make ArrayList.set throw IndexOutOfBoundsException. A null aircraft fails the
     * not-null check before the list is touched.
     */
    private final void changeAircraftCache(Aircraft aircraft) {
        ArrayList<Aircraft> arrayList = Preferences.Companion.getAircraft(mContext);
        if (isEdit) {
            Integer num = clickedPosition;
            Intrinsics.checkNotNull(num);
            int intValue = num.intValue();
            Intrinsics.checkNotNull(aircraft);
            arrayList.set(intValue, aircraft);
        } else {
            Intrinsics.checkNotNull(aircraft);
            arrayList.add(aircraft);
        }
        Preferences.Companion.saveAircraft(arrayList, mContext);
    }

    /**
     * Copies the aircraft into the form. initListeners runs earlier in onCreate, so every setText
     * here fires its watcher: the trimmed value is written back into the aircraft, and the title
     * colours and decal warning are refreshed to match the loaded data.
     */
    private final void fillData() {
        ((EditText) findViewById(R.id.et_tailNumber)).setText((aircraft != null) ? aircraft.getTailNumber() : null);
        ((EditText) findViewById(R.id.et_icaoModel)).setText((aircraft != null) ? aircraft.getModel() : null);
        ((EditText) findViewById(R.id.et_color)).setText((aircraft != null) ? aircraft.getColor() : null);
        ((EditText) findViewById(R.id.et_callSign)).setText((aircraft != null) ? aircraft.getCallSign() : null);
        ((EditText) findViewById(R.id.et_cbpDecalNum)).setText((aircraft != null) ? aircraft.getDecalNumber() : null);
        // Only a present operator fills the field; with no operator the field keeps its layout
        // default.
        if (((aircraft != null) ? aircraft.getOperator() : null) != null) {
            EditText editText = (EditText) findViewById(R.id.et_operator);
            Contact operator = aircraft != null ? aircraft.getOperator() : null;
            Intrinsics.checkNotNull(operator != null ? (Boolean)operator.isPerson() : null);
            // A non-person contact shows its company name, or null text when it has no company; a
            // person contact shows its person name. For example, isPerson false with company "X"
            // gives "X".
            String str = !(operator.isPerson())
                    ? ((aircraft != null) ? aircraft.getOperator() : null) != null && aircraft.getOperator().getCompany() != null
                    ? (String)aircraft.getOperator().getCompany().getName()
                    : null
                    : ((aircraft != null) ? aircraft.getOperator() : null) != null
                    ? (String)aircraft.getOperator().getPersonName()
                    : null;
            editText.setText(str);
        }
        // Same display rule as for the operator, applied to the owner field.
        if (((aircraft != null) ? aircraft.getOwner() : null) != null) {
            EditText editText2 = (EditText) findViewById(R.id.et_owner);
            Contact owner = aircraft != null ? aircraft.getOwner() : null;
            Intrinsics.checkNotNull(owner != null ? (Boolean)owner.isPerson() : null);
            String str = !(owner.isPerson()) ? ((aircraft != null) ? aircraft.getOwner() : null) != null && aircraft.getOwner().getCompany() != null
                    ? (String)aircraft.getOwner().getCompany().getName()
                    : null
                    : ((aircraft != null) ? aircraft.getOwner() : null) != null
                    ? (String)aircraft.getOwner().getPersonName()
                    : null;
            editText2.setText(str);
        }
    }

    /**
     * Both extras may be absent. getSerializableExtra then returns null, which onCreate treats as
     * add mode, and getIntExtra falls back to -1.
     */
    private final void initData(Intent intent) {
        aircraft = (Aircraft) (intent != null ? intent.getSerializableExtra("aircraft") : null);
        // A null intent leaves clickedPosition null, which changeAircraftCache's not-null check
        // would reject in edit mode.
        clickedPosition = (intent != null) ? Integer.valueOf(intent.getIntExtra("position", -1)) : null;
    }

    /**
     * Builds a blank aircraft tied to the signed-in user's id, with every text field set to an
     * empty string. Operator and owner become fresh Contact objects, so later code can read them
     * without null checks. The ids are first set to "" and then overwritten with the id of a new
     * Contact.
     */
    private final void initEmptyAircraft() {
        aircraft = new Aircraft();
        String id = Preferences.Companion.getUserDetails(mContext).getId();
        Aircraft aircraft = this.aircraft;
        if (aircraft != null) {
            aircraft.setUserId(id);
        }
        Aircraft aircraft2 = this.aircraft;
        if (aircraft2 != null) {
            aircraft2.setOperatorId("");
        }
        Aircraft aircraft3 = this.aircraft;
        if (aircraft3 != null) {
            aircraft3.setOwnerId("");
        }
        Aircraft aircraft4 = this.aircraft;
        if (aircraft4 != null) {
            aircraft4.setTailNumber("");
        }
        Aircraft aircraft5 = this.aircraft;
        if (aircraft5 != null) {
            aircraft5.setModel("");
        }
        Aircraft aircraft6 = this.aircraft;
        if (aircraft6 != null) {
            aircraft6.setColor("");
        }
        Aircraft aircraft7 = this.aircraft;
        if (aircraft7 != null) {
            aircraft7.setCallSign("");
        }
        Aircraft aircraft8 = this.aircraft;
        if (aircraft8 != null) {
            aircraft8.setDecalNumber("");
        }
        Aircraft aircraft9 = this.aircraft;
        if (aircraft9 != null) {
            aircraft9.setOperator(new Contact());
        }
        Aircraft aircraft10 = this.aircraft;
        if (aircraft10 != null) {
            aircraft10.setOperatorId(new Contact().getId());
        }
        Aircraft aircraft11 = this.aircraft;
        if (aircraft11 != null) {
            aircraft11.setOwner(new Contact());
        }
        Aircraft aircraft12 = this.aircraft;
        if (aircraft12 != null) {
            aircraft12.setOwnerId(new Contact().getId());
        }
    }

    /**
     * Registers the form behaviour. The five free-text fields mirror their content into the
     * aircraft. The operator and owner fields only recolour their titles, because their value
     * comes from the contact picker. Taps on the overlay views open that picker.
     */
    private final void initListeners() {
        ((EditText) findViewById(R.id.et_tailNumber)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Stores the trimmed text, but the colour test uses the untrimmed length. So "  "
            // keeps the title in the normal colour while the stored tail number is "".
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Aircraft aircraft = AircraftActivity.this.aircraft;
                if (aircraft != null) {
                    aircraft.setTailNumber(StringsKt.trim(String.valueOf(charSequence)).toString());
                }
                // Fails immediately if the callback ever delivers null text, before the colour
                // logic's own null handling is reached.
                Intrinsics.checkNotNull(charSequence != null ? Integer.valueOf(charSequence.length()) : null);
                if ((charSequence != null ? charSequence.length() : 0) > 0) {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_tailNumber)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.primaryTextColor));
                } else {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_tailNumber)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.Red));
                }
            }
        });
        ((EditText) findViewById(R.id.et_icaoModel)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Same mirror-and-colour rule as the tail number, for the ICAO model field.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Aircraft aircraft = AircraftActivity.this.aircraft;
                if (aircraft != null) {
                    aircraft.setModel(StringsKt.trim(String.valueOf(charSequence)).toString());
                }
                Intrinsics.checkNotNull(charSequence != null ? Integer.valueOf(charSequence.length()) : null);
                if ((charSequence != null ? charSequence.length() : 0) > 0) {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_icaoModel)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.primaryTextColor));
                } else {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_icaoModel)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.Red));
                }
            }
        });
        ((EditText) findViewById(R.id.et_color)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Same mirror-and-colour rule, for the colour field.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Aircraft aircraft = AircraftActivity.this.aircraft;
                if (aircraft != null) {
                    aircraft.setColor(StringsKt.trim(String.valueOf(charSequence)).toString());
                }
                Intrinsics.checkNotNull(charSequence != null ? Integer.valueOf(charSequence.length()) : null);
                if ((charSequence != null ? charSequence.length() : 0) > 0) {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_color)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.primaryTextColor));
                } else {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_color)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.Red));
                }
            }
        });
        ((EditText) findViewById(R.id.et_callSign)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Same mirror-and-colour rule, for the call sign field.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Aircraft aircraft = AircraftActivity.this.aircraft;
                if (aircraft != null) {
                    aircraft.setCallSign(StringsKt.trim(String.valueOf(charSequence)).toString());
                }
                Intrinsics.checkNotNull(charSequence != null ? Integer.valueOf(charSequence.length()) : null);
                if ((charSequence != null ? charSequence.length() : 0) > 0) {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_callSign)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.primaryTextColor));
                } else {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_callSign)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.Red));
                }
            }
        });
        ((EditText) findViewById(R.id.et_cbpDecalNum)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Unlike the other fields, the decal number is checked with the aircraft's own
            // isDecalNumberValid rather than by length, and it also toggles the warning text.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Aircraft aircraft = AircraftActivity.this.aircraft;
                if (aircraft != null) {
                    aircraft.setDecalNumber(StringsKt.trim(String.valueOf(charSequence)).toString());
                }
                Aircraft aircraft2 = AircraftActivity.this.aircraft;
                Intrinsics.checkNotNull(aircraft2 != null ? Boolean.valueOf(aircraft2.isDecalNumberValid()) : null);
                // Only an explicit true counts as valid; a missing aircraft compares as false and
                // falls through to the red title and warning.
                if (Intrinsics.areEqual((Object) aircraft2 != null ? Boolean.valueOf(aircraft2.isDecalNumberValid()) : false,
                        true)) {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_cbpDecalNum)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.primaryTextColor));
                    AircraftActivity.this.hideDecalNumberWarning();
                    return;
                }
                ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_cbpDecalNum)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.Red));
                AircraftActivity.this.showDecalNumberWarning();
            }
        });
        ((EditText) findViewById(R.id.et_operator)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // No model update here: the operator text only reflects the contact chosen in the
            // picker, so this watcher just flags an empty field.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Intrinsics.checkNotNull(charSequence != null ? Integer.valueOf(charSequence.length()) : null);
                if ((charSequence != null ? charSequence.length() : 0) > 0) {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_operator)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.primaryTextColor));
                } else {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_operator)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.Red));
                }
            }
        });
        ((EditText) findViewById(R.id.et_owner)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // Same colour-only rule as the operator field, for the owner.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Intrinsics.checkNotNull(charSequence != null ? Integer.valueOf(charSequence.length()) : null);
                if ((charSequence != null ? charSequence.length() : 0) > 0) {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_owner)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.primaryTextColor));
                } else {
                    ((AppCompatTextView) AircraftActivity.this.findViewById(R.id.ttl_owner)).setTextColor(AircraftActivity.this.getMContext().getResources().getColor(R.color.Red));
                }
            }
        });
        ((TextView) findViewById(R.id.ovrl_operator)).setOnClickListener((view) -> {
            // Sends the current operator to the picker, or a new Contact when there is none, so
            // the picker always receives a non-null contact. The result comes back to
            // onActivityResult under ACTION_SELECT_OPERATOR.
            SelectContactActivity.Companion companion = SelectContactActivity.Companion;
            AircraftActivity mContext = AircraftActivity.this.mContext;
            Contact contact = null;
            if ((AircraftActivity.this.aircraft != null ? AircraftActivity.this.aircraft.getOperator() : null) == null) {
                contact = new Contact();
            } else {
                Aircraft aircraft = AircraftActivity.this.aircraft;
                if (aircraft != null) {
                    contact = aircraft.getOperator();
                }
                Intrinsics.checkNotNull(contact);
            }
            AircraftActivity.this.startActivityForResult(
                    companion.prepareIntent(mContext, contact, Contact.ContactRole.Operator, Contact.ContactType.BOTH),
                    AircraftActivity.this.ACTION_SELECT_OPERATOR);
        });
        ((TextView) findViewById(R.id.ovrl_owner)).setOnClickListener((view) -> {
            // Owner counterpart of the operator picker launch, returning under
            // ACTION_SELECT_OWNER.
            SelectContactActivity.Companion companion = SelectContactActivity.Companion;
            AircraftActivity mContext = AircraftActivity.this.mContext;
            Contact contact = null;
            if ((AircraftActivity.this.aircraft != null ? AircraftActivity.this.aircraft.getOwner() : null) == null) {
                contact = new Contact();
            } else {
                Aircraft aircraft = AircraftActivity.this.aircraft;
                if (aircraft != null) {
                    contact = aircraft.getOwner();
                }
                Intrinsics.checkNotNull(contact);
            }
            AircraftActivity.this.startActivityForResult(companion.prepareIntent(mContext, contact, Contact.ContactRole.Owner,
                            Contact.ContactType.BOTH),
                    AircraftActivity.this.ACTION_SELECT_OWNER);
        });
    }

    private final void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.aircraft_details));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Routes the toolbar back arrow through onBackPressed, so it also hides the keyboard and
        // plays the exit animation.
        toolbar.setNavigationOnClickListener((view) -> {
            AircraftActivity.this.onBackPressed();
        });
    }

    /**
     * The order of steps matters. The layout must exist before initData's results are shown, and
     * the listeners are attached before fillData so the loaded values pass through the watchers.
     * The presenter is created last.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.r2c, R.anim.c2l);
        setContentView(R.layout.activity_aircraft);
        initData(getIntent());
        initToolbar();
        initListeners();
        if (aircraft != null) {
            isEdit = true;
            fillData();
        } else {
            isEdit = false;
            initEmptyAircraft();
            // Posted with a 300 ms delay so the tail number field is focused and the keyboard
            // opened after onCreate has returned. This happens only in add mode.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                ((EditText) AircraftActivity.this.findViewById(R.id.et_tailNumber)).requestFocus();
                AppConstants.Companion.showKeyboard(AircraftActivity.this.mContext);
            }, 300);
        }

        // The presenter gets this view and an interactor built on the same context.
        setPresenter(new AircraftPresenter(this,
                new AircraftInteractor(mContext)));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        Intrinsics.checkNotNullExpressionValue(menuInflater, "menuInflater");
        // Adds the save action from option_save to the toolbar.
        menuInflater.inflate(R.menu.option_save, menu);

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Integer num = menuItem != null ? Integer.valueOf(menuItem.getItemId()) : null;
        // Any item other than save, including a null item, goes to the default handling.
        if (num == null || num.intValue() != R.id.action_save) {
            return super.onOptionsItemSelected(menuItem);
        }
        AircraftContract.Presenter presenter = getPresenter();
        AircraftActivity mContext = this.mContext;
        EditText editText = (EditText)findViewById(R.id.et_tailNumber);
        Intrinsics.checkNotNullExpressionValue(editText, "et_tailNumber");
        // Validation is delegated to the presenter, which gets the tail number field. When it
        // fails nothing else happens here, but the tap is still consumed by returning true.
        if (presenter.isAircraftValid(mContext, editText)) {
            if (isEdit) {
                // The same mutable aircraft object is handed over in both modes; only the action
                // differs.
                getPresenter().setAircraft(aircraft, AircraftPresenter.Action.UPDATE);
            } else {
                getPresenter().setAircraft(aircraft, AircraftPresenter.Action.ADD);
            }
        }

        return true;
    }

    /**
     * Handles results from the two contact pickers. OK with a contact stores it and shows its
     * name. OK without a contact, or a cancel, resets the role to a fresh Contact and clears the
     * field. Any other request code is ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            // An OK result without data cannot be read, so the user is asked to retry and the
            // aircraft is left unchanged.
            if (intent == null) {
                Toast makeText = Toast.makeText(this, "Some error occurred, please retry.", Toast.LENGTH_LONG);
                makeText.show();
                Intrinsics.checkNotNullExpressionValue(makeText, "Toast\n        .makeText(\u2026         show()\n        }");
                return;
            }

            String str;
            if (requestCode == ACTION_SELECT_OPERATOR) {
                // The picker returns its choice under "selected_contact"; a null value is treated
                // as clearing the operator.
                Contact contact = (Contact) intent.getSerializableExtra("selected_contact");
                if (contact != null) {
                    Aircraft aircraft = this.aircraft;
                    if (aircraft != null) {
                        aircraft.setOperator(contact);
                    }
                    Aircraft aircraft2 = this.aircraft;
                    if (aircraft2 != null) {
                        aircraft2.setOperatorId(contact.getId());
                    }
                    EditText editText = (EditText)findViewById(R.id.et_operator);

                    // Uses the same company-or-person naming rule as fillData, but reads the names
                    // from the returned contact.
                    Contact operator = aircraft2 != null ? aircraft2.getOperator() : null;
                    Intrinsics.checkNotNull(operator != null ? (Boolean)operator.isPerson() : null);
                    str = !(operator.isPerson())
                            ? ((aircraft2 != null) ? aircraft2.getOperator() : null) != null && contact.getCompany() != null
                            ? (String)contact.getCompany().getName()
                            : null
                            : ((aircraft2 != null) ? aircraft2.getOperator() : null) != null
                            ? (String)contact.getPersonName()
                            : null;

                    editText.setText(str);
                    return;
                } else {
                    // Resets to an empty Contact and its id, mirroring initEmptyAircraft, and
                    // clears the displayed name.
                    Aircraft aircraft3 = this.aircraft;
                    if (aircraft3 != null) {
                        aircraft3.setOperator(new Contact());
                    }
                    Aircraft aircraft4 = this.aircraft;
                    if (aircraft4 != null) {
                        aircraft4.setOperatorId(new Contact().getId());
                    }
                    ((EditText)findViewById(R.id.et_operator)).setText("");
                    return;
                }
            } else if (requestCode != ACTION_SELECT_OWNER) {
                // Results for request codes other than the two pickers are left to the default
                // handling only.
                return;
            }

            // Owner branch, with the same store-or-reset logic as the operator branch.
            Contact contact2 = (Contact) intent.getSerializableExtra("selected_contact");
            if (contact2 != null) {
                Aircraft aircraft5 = this.aircraft;
                if (aircraft5 != null) {
                    aircraft5.setOwner(contact2);
                }
                Aircraft aircraft6 = this.aircraft;
                if (aircraft6 != null) {
                    aircraft6.setOwnerId(contact2.getId());
                }
                EditText editText2 = (EditText)findViewById(R.id.et_owner);

                // Same naming rule as the operator, applied to the returned owner contact.
                Contact owner = aircraft6 != null ? aircraft6.getOwner() : null;
                Intrinsics.checkNotNull(owner != null ? (Boolean)owner.isPerson() : null);
                str = !(owner.isPerson())
                        ? ((aircraft6 != null) ? aircraft6.getOwner() : null) != null && contact2.getCompany() != null
                        ? (String)contact2.getCompany().getName()
                        : null
                        : ((aircraft6 != null) ? aircraft6.getOwner() : null) != null
                        ? (String)contact2.getPersonName()
                        : null;

                editText2.setText(str);
            } else {
                // A null owner selection resets the owner in the same way the operator branch
                // does.
                Aircraft aircraft7 = this.aircraft;
                if (aircraft7 != null) {
                    aircraft7.setOwner(new Contact());
                }
                Aircraft aircraft8 = this.aircraft;
                if (aircraft8 != null) {
                    aircraft8.setOwnerId(new Contact().getId());
                }
                ((EditText)findViewById(R.id.et_owner)).setText("");
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Selection was cancelled: reset the matching contact and clear its field
            Aircraft aircraft3;
            // Holds whichever field was reset, so one setText at the end clears it.
            EditText editText;
            if (requestCode == ACTION_SELECT_OPERATOR) {
                Aircraft aircraft9 = this.aircraft;
                if (aircraft9 != null) {
                    aircraft9.setOperator(new Contact());
                }
                Aircraft aircraft10 = this.aircraft;
                if (aircraft10 != null) {
                    aircraft10.setOperatorId(new Contact().getId());
                }
                editText = (EditText) findViewById(R.id.et_operator);
            } else if (requestCode != ACTION_SELECT_OWNER) {
                // Cancels from other request codes change nothing.
                return;
            } else {
                aircraft3 = this.aircraft;
                if (aircraft3 != null) {
                    aircraft3.setOwner(new Contact());
                }
                Aircraft aircraft12 = this.aircraft;
                if (aircraft12 != null) {
                    aircraft12.setOwnerId(new Contact().getId());
                }
                editText = (EditText) findViewById(R.id.et_owner);
            }

            // Clearing the text fires that field's watcher, which turns its title red.
            editText.setText("");
        }
    }

    /**
     * The keyboard is hidden and finish called after the default back handling. The exit animation
     * reverses the enter transition used in onCreate.
     */
    public void onBackPressed() {
        super.onBackPressed();
        AppConstants.Companion.hideKeyboard(mContext);
        finish();
        overridePendingTransition(R.anim.l2c, R.anim.c2r);
    }

    /**
     * Shows the presenter's error text in an alert titled with the error string.
     */
    public void showError(String str) {
        Intrinsics.checkNotNullParameter(str, "error");
        AndroidDialogsKt.alert(this, str, mContext.getString(R.string.error), null).show();
    }

    /**
     * Hides the keyboard and shows the loading overlay, labelled "saving" in edit mode and
     * "creating" in add mode.
     */
    public void showProgress() {
        AppConstants.Companion.hideKeyboard(mContext);
        ((TextView) findViewById(R.id.loadingMessage)).setText(isEdit ? R.string.saving : R.string.creating);
        ((LinearLayout) findViewById(R.id.loading)).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        ((LinearLayout) findViewById(R.id.loading)).setVisibility(View.GONE);
    }

    /**
     * Called with the saved aircraft. The cache is updated before the flag is set and the screen
     * closed, so the session screen can refresh from the cache instead of reloading.
     */
    public void navigateToList(Aircraft aircraft) {
        changeAircraftCache(aircraft);
        SessionActivity.Companion.setRefreshAircraftsUsingCache(true);
        onBackPressed();
    }

    /**
     * Clears the stored user, closes every activity in this task's affinity, and opens sign-in
     * with CLEAR_TOP and SINGLE_TOP so only that screen remains.
     */
    public void onInvalidToken() {
        Preferences.Companion.clearUserDetails(mContext);
        finishAffinity();
        Intent intent = AnkoInternals.createIntent(this, SignInActivity.class, new Pair[0]);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * Used by the anonymous watchers to reach resources through the activity.
     */
    public final AircraftActivity getMContext() {
        return mContext;
    }

    /**
     * Swaps the warning for the padding view, so exactly one of the two is visible below the decal
     * field.
     */
    public final void hideDecalNumberWarning() {
        ((TextView) findViewById(R.id.tv_warningCBPDecal)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.cbpDecalNum_paddingBottom)).setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of hideDecalNumberWarning: the warning replaces the padding view.
     */
    public final void showDecalNumberWarning() {
        ((TextView) findViewById(R.id.tv_warningCBPDecal)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.cbpDecalNum_paddingBottom)).setVisibility(View.GONE);
    }
}
