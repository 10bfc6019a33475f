/*
 * Edits one contact record on a form whose visible rows depend on a chosen role, then hands the
 * record to a presenter to add or update it. onCreate loads the default document types, takes the
 * contact from the intent or builds an empty one, wires every listener and opens in the Pax
 * layout. Each text watcher, date picker and selector result writes straight into the shared
 * contact object and usually reruns validation, which rebuilds missingFieldsList and the error
 * bar. After a successful save the cached person list is patched and the screen closes; a
 * broadcast inside the app starts sharing through a second presenter.
 */
package net.valrozo.valrozo.ui.personList.person;

import org.jetbrains.anko.AndroidDialogsKt;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.data.remote.response.pojo.model.Document;
import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType;
import net.valrozo.valrozo.data.remote.response.pojo.model.Person;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.personList.person.sharePerson.SharePersonActivity;
import net.valrozo.valrozo.ui.selectors.selectCountry.SelectCountryActivity;
import net.valrozo.valrozo.ui.selectors.selectDocumentType.SelectDocumentTypeActivity;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Acts as the view for two presenters: PersonContract handles validation and saving,
 * SharePersonContract handles sharing. Both are created near the end of onCreate, so neither
 * getter returns a value before then.
 */
public final class PersonActivity extends AppCompatActivity implements PersonContract.View,
        SharePersonContract.View {

    @Override public void setPresenter(PersonContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override public PersonContract.Presenter getPresenter() { return presenter; }

    @Override
    public void setSharePresenter(SharePersonContract.Presenter sharePresenter) {
        this.sharePresenter = sharePresenter;
    }

    @Override public SharePersonContract.Presenter getSharePresenter() { return sharePresenter; }

    /**
     * Public fields behind the getters above. They stay null until onCreate calls setPresenter and
     * setSharePresenter. onOptionsItemSelected and the share receiver read them through the
     * getters.
     */
    public PersonContract.Presenter presenter;
    public SharePersonContract.Presenter sharePresenter;

    /**
     * The same object as this. It is passed wherever a Context or the activity is needed,
     * including from the inner FirstTimeAlert class through getMContext.
     */
    private final PersonActivity mContext = this;

    /**
     * Filled from Preferences in initDocumentTypes and read only there, to pick out the three
     * default document types declared below.
     */
    private ArrayList<DocumentType> documentTypeList;

    /**
     * The record being edited; every listener writes into this object, and the presenter receives
     * it on save. After onCreate it is non-null, either taken from the "contact" extra or created
     * by initEmptyContact.
     */
    private Contact contact;
    /**
     * Index of this contact in the cached persons list, read from the "position" extra, or -1 when
     * that extra is missing. After an update, changePersonsCache overwrites the entry at this
     * index.
     */
    private Integer clickedPosition;
    /**
     * True when the intent carried a contact. It selects UPDATE over ADD on save, replace over
     * append in the cache and saving over creating in the progress text. It also decides whether a
     * role switch resets the document types and whether a clean form hides the whole error bar or
     * only its icon.
     */
    private boolean isEdit;

    /**
     * Request codes for startActivityForResult; onActivityResult compares against them to know
     * which slot a returned value belongs to. Codes 1 to 6 belong to country pickers and 7 and 8
     * to document-type pickers, so the values must stay distinct.
     */
    private final int ACTION_SELECT_COUNTRY = 1;
    private final int ACTION_SELECT_BIRTH_COUNTRY = 2;
    private final int ACTION_SELECT_RESIDENCE_COUNTRY = 3;
    private final int ACTION_SELECT_CITIZENSHIP_COUNTRY = 4;
    private final int ACTION_SELECT_PD_ISSUED_BY_COUNTRY = 5;
    private final int ACTION_SELECT_SD_ISSUED_BY_COUNTRY = 6;
    private final int ACTION_SELECT_PD_DOC_TYPE = 7;
    private final int ACTION_SELECT_SD_DOC_TYPE = 8;

    /**
     * Picked dates in epoch milliseconds, used to open each date picker on the current value. Zero
     * means nothing is chosen: the picker then opens on today, and each cancel icon sets its value
     * back to zero.
     */
    private Long birthDate = 0L;
    private Long pdExpirationDate = 0L;
    private Long sdExpirationDate = 0L;

    /**
     * Text shown in the alert when the error bar is tapped. manageErrorView rebuilds it from the
     * contact's validation messages, and manageDocumentErrors prepends expiry lines.
     * manageErrorMessage reads it to choose the one-line summary in the bar.
     */
    private String missingFieldsList = "";

    /**
     * Blank fallbacks that initDocumentTypes replaces with the stored types whose codes are "P",
     * "0" and "L". New contacts get the passport and not-provided types as their primary and
     * secondary document types, and new pilots get the pilot licence as the secondary.
     */
    private DocumentType documentTypePassport = new DocumentType();
    private DocumentType documentTypeNotProvided = new DocumentType();
    private DocumentType documentTypePilotLicence = new DocumentType();

    /**
     * Role used for validation and for the document-type filter. Each show*Fields method sets it,
     * so it always matches the last layout shown.
     */
    private Contact.ContactRole selectedRole = Contact.ContactRole.Pax;

    public final Toolbar getToolbar() { return this.toolbar; }

    public final void setToolbar(Toolbar toolbar) { this.toolbar = toolbar; }

    public final Long getBirthDate() { return this.birthDate; }

    public final void setBirthDate(Long birthDate) { this.birthDate = birthDate; }

    public final Long getPdExpirationDate() { return this.pdExpirationDate; }

    public final void setPdExpirationDate(Long pdExpirationDate) {
        this.pdExpirationDate = pdExpirationDate;
    }

    public final Long getSdExpirationDate() { return this.sdExpirationDate; }

    public final void setSdExpirationDate(Long sdExpirationDate) {
        this.sdExpirationDate = sdExpirationDate;
    }

    /**
     * Public read access to the request codes; inside this class the fields are read directly.
     */
    public final int getACTION_SELECT_COUNTRY() { return ACTION_SELECT_COUNTRY; }

    public final int getACTION_SELECT_BIRTH_COUNTRY() { return ACTION_SELECT_BIRTH_COUNTRY; }

    public final int getACTION_SELECT_RESIDENCE_COUNTRY() { return ACTION_SELECT_RESIDENCE_COUNTRY; }

    public final int getACTION_SELECT_CITIZENSHIP_COUNTRY() { return ACTION_SELECT_CITIZENSHIP_COUNTRY; }

    public final int getACTION_SELECT_PD_ISSUED_BY_COUNTRY() { return ACTION_SELECT_PD_ISSUED_BY_COUNTRY; }

    public final int getACTION_SELECT_SD_ISSUED_BY_COUNTRY() { return ACTION_SELECT_SD_ISSUED_BY_COUNTRY; }

    public final int getACTION_SELECT_PD_DOC_TYPE() { return ACTION_SELECT_PD_DOC_TYPE; }

    public final int getACTION_SELECT_SD_DOC_TYPE() { return ACTION_SELECT_SD_DOC_TYPE; }

    public final PersonActivity getMContext() { return this.mContext; }

    /**
     * Exposes the receiver that onCreate registers and onDestroy unregisters.
     */
    public final BroadcastReceiver getShareContactListener() { return this.shareContactListener; }

    public Toolbar toolbar;

    /**
     * Order matters here. Document types must be loaded before initEmptyContact uses them.
     * Listeners must exist before fillData sets text, so that each setText flows back through the
     * watchers. showPaxFields runs for new and existing contacts alike, so every screen opens in
     * the Pax role.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.r2c, R.anim.c2l);
        setContentView(R_2.layout.activity_person);

        this.initDocumentTypes();
        this.initData(this.getIntent());
        this.initListeners();

        // Shows the welcome alert until its flag is saved; FirstTimeAlert saves the flag when OK
        // is pressed.
        this.checkIfFirstTime();

        // fillData is posted to this thread's looper, so it runs only after onCreate returns, once
        // showPaxFields, the toolbar and both presenters are in place.
        if (this.contact != null) {
            this.isEdit = true;
            new Handler().post(() -> {
                PersonActivity.this.fillData();
            });
        } else {
            this.isEdit = false;
            this.initEmptyContact();
            // For a new contact, the first name field gets focus and the keyboard after a 300 ms
            // delay. Pressing OK on the first-time alert does the same for any contact.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                ((EditText) PersonActivity.this.findViewById(R_2.id.et_firstName))
                        .requestFocus();
                AppConstants.Companion.showKeyboard(PersonActivity.this.mContext);
            }, 300L);
        }
        // Sets selectedRole to Pax and runs the first validation. For a new contact it also
        // assigns passport and not-provided as the two document types.
        this.showPaxFields();

        this.initToolbar();

        // onOptionsItemSelected and shareContactListener call into these presenters, so both must
        // be set before the user can save or a share broadcast can arrive.
        this.setPresenter(new PersonPresenter(this, new PersonInteractor(this.mContext)));
        this.setSharePresenter(new SharePersonPresenter(this,
                new SharePersonInteractor(this.mContext)));

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. The action string
        // matches ACTION_SHARE_CONTACT, and onDestroy removes the registration.
        this.registerReceiver(this.shareContactListener,
                new IntentFilter("ACTION_SHARE_CONTACT"), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Picks the three default document types out of the stored list by code. A null list throws
     * UninitializedPropertyAccessException. An empty list, or one without a given code, leaves
     * that field as a blank DocumentType. Types with a null or unknown code are skipped, and when
     * two share a code the later one wins.
     */
    private void initDocumentTypes() {
        this.documentTypeList = Preferences.Companion.getDocumentTypes(this.mContext);
        ArrayList<DocumentType> documentTypes = this.documentTypeList;
        if (documentTypes == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("documentTypeList");
        }

        if (documentTypes.size() > 0) {
            for (DocumentType type : documentTypes) {
                String code = type.getCode();
                if (code == null) {
                    continue;
                }
                switch (code) {
                    case "0":
                        this.documentTypeNotProvided = type;
                        break;
                    case "L":
                        this.documentTypePilotLicence = type;
                        break;
                    case "P":
                        this.documentTypePassport = type;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Must run after contact is set, because the title comes from the person's short name. The
     * back arrow goes through onBackPressed, so the keyboard is hidden and the closing transition
     * plays.
     */
    private void initToolbar() {
        View toolbarView = this.findViewById(R_2.id.toolbar);

        this.setToolbar((Toolbar) toolbarView);
        this.setSupportActionBar(this.getToolbar());
        this.getToolbar().setTitle(this.getToolbarTitle());
        this.getToolbar().setNavigationIcon(R_2.drawable.ic_back);
        this.getToolbar().setNavigationOnClickListener((it) -> {
            this.onBackPressed();
        });
    }

    /**
     * Returns null when there is no contact or person, which leaves the toolbar with no title
     * text. The first, middle and last name watchers call it after each change, so the title
     * tracks the typed name.
     */
    private String getToolbarTitle() {
        String title = null;
        Contact contact = this.contact;
        if (contact != null) {
            Person person = contact.getPerson();
            if (person != null) {
                title = person.getShortName();
            }
        }

        return title;
    }

    /**
     * Inflates the options menu that holds the save action handled in onOptionsItemSelected.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();

        menuInflater.inflate(R_2.menu.option_person_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Hides the keyboard and finishes with the closing transition. navigateToList also ends here,
     * so saving and the back arrow leave the screen the same way.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        AppConstants.Companion.hideKeyboard(this.mContext);
        this.finish();
        this.overridePendingTransition(R.anim.l2c, R.anim.c2r);
    }

    /**
     * Save first asks the presenter to validate the first name and email views. Only a valid form
     * is sent on, as UPDATE for an edited contact or ADD for a new one. The item is reported as
     * handled even when validation fails.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // A null item gives a null id, which falls through to the superclass call.
        Integer itemId =
                item != null ? Integer.valueOf(item.getItemId()) : null;

        if (itemId != null && itemId == R_2.id.action_save) {
            PersonContract.Presenter presenter = this.getPresenter();
            PersonActivity personActivity = this.mContext;
            EditText firstName = (EditText) this.findViewById(R_2.id.et_firstName);
            EditText email = (EditText) this.findViewById(R_2.id.et_email);
            boolean isValid =
                    presenter.isPersonValid(personActivity, firstName, email);
            PersonPresenter.Action action;
            if (isValid) {
                if (this.isEdit) {
                    presenter = this.getPresenter();
                    action = PersonPresenter.Action.UPDATE;

                    // The presenter receives the same contact object the listeners have been
                    // writing into, so it carries every edit made on the form.
                    presenter.setPerson(this.contact, action);
                } else {
                    presenter = this.getPresenter();
                    action = PersonPresenter.Action.ADD;

                    presenter.setPerson(this.contact, action);
                }
            }

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Clears the stored user details, finishes every activity below this one with the same
     * affinity, and opens sign-in. CLEAR_TOP together with SINGLE_TOP lets an existing sign-in
     * instance be reused rather than stacking a second one.
     */
    @Override public void onInvalidToken() {
        Preferences.Companion.clearUserDetails(this.mContext);
        this.finishAffinity();
        Intent intent = org.jetbrains.anko.internals.AnkoInternals.createIntent(this, SignInActivity.class,
                new Pair[0]);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
    }

    /**
     * A null message throws before any dialog is built. Otherwise the text appears in an alert
     * titled with the error string.
     */
    @Override public void showError(String error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        AndroidDialogsKt.alert(this, error,
                this.mContext.getString(R_2.string.error), null).show();
    }

    /**
     * Hides the keyboard first so it does not sit over the loading overlay. The message reads
     * saving for an edit and creating for a new contact.
     */
    @Override public void showProgress() {
        AppConstants.Companion.hideKeyboard(this.mContext);
        ((TextView) this.findViewById(R_2.id.loadingMessage))
                .setText(this.isEdit ? R_2.string.saving : R_2.string.creating);
        ((LinearLayout) this.findViewById(R_2.id.loading)).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay shown by showProgress and by showSharingProgress, which share the same
     * view.
     */
    @Override public void hideProgress() {
        ((LinearLayout) this.findViewById(R_2.id.loading)).setVisibility(View.GONE);
    }

    /**
     * Runs after a successful save. The local cache is patched, SessionActivity is told to refresh
     * from that cache, and the screen closes.
     */
    @Override public void navigateToList(Contact contact) {
        this.changePersonsCache(contact);
        SessionActivity.Companion.setRefreshPersonsUsingCache(true);
        this.onBackPressed();
    }

    /**
     * An update replaces the entry at clickedPosition and keeps the list order; an add appends and
     * then re-sorts. In both cases the list is saved back and CONTACT_UPDATED is set to true. A
     * null contact, or a null position when editing, throws NullPointerException before the list
     * changes.
     */
    private void changePersonsCache(Contact contact) {
        Preferences.Companion companion = Preferences.Companion;
        ArrayList persons = companion.getPersons(this.mContext);
        if (this.isEdit) {
            Integer position = this.clickedPosition;
            kotlin.jvm.internal.Intrinsics.checkNotNull(position);
            kotlin.jvm.internal.Intrinsics.checkNotNull(contact);
            persons.set(position, contact);
        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNull(contact);
            persons.add(contact);

            // Keep the list sorted by full name, ignoring case
            kotlin.collections.CollectionsKt.sortWith(persons, (Comparator<Contact>) (first, second) -> {
                // The first and last name are joined with no space, and StringBuilder writes a
                // null part as the text "null". For example, "Ab" and "Cx" give "AbCx", while "ab"
                // and "Ca" give "abCa". Compared without case this is "abcx" against "abca", so
                // the second contact sorts first.
                Person firstPerson = first.getPerson();
                String firstName = new StringBuilder()
                        .append(firstPerson != null ? firstPerson.getFirstName() : null)
                        .append(firstPerson != null ? firstPerson.getLastName() : null)
                        .toString();
                Person secondPerson = second.getPerson();
                String secondName = new StringBuilder()
                        .append(secondPerson != null ? secondPerson.getFirstName() : null)
                        .append(secondPerson != null ? secondPerson.getLastName() : null)
                        .toString();
                // Returns a negative, zero or positive value, as compareTo does, but treats upper
                // and lower case as equal.
                return kotlin.text.StringsKt.compareTo(firstName, secondName, true);
            });
        }

        companion.savePersons(persons, this.mContext);
        // The flag is written on every save, add or update alike.
        companion.save(this.mContext, "CONTACT_UPDATED", true);
    }

    /**
     * Links every input to the shared contact. Text watchers copy the raw text into the matching
     * field on each keystroke, and most then rerun manageErrorView; middle name, address state,
     * postal code and fax do not. Country and document-type rows open selector screens whose
     * results arrive in onActivityResult. Date rows open a DatePickerDialog.
     */
    private void initListeners() {
        ((EditText) this.findViewById(R_2.id.et_firstName)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {
            }

            // Writes the text into the person first, so getToolbarTitle and validation both see
            // the new value. With no contact or person, only the title and the error view refresh.
            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Person person =
                        PersonActivity.this.contact != null ? PersonActivity.this.contact
                                .getPerson() : null;
                if (person != null) {
                    person.setFirstName(String.valueOf(s));
                }

                PersonActivity.this.getToolbar().setTitle(PersonActivity.this.getToolbarTitle());
                PersonActivity.this.manageErrorView();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        ((EditText) this.findViewById(R_2.id.et_middleName)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {
            }

            // Refreshes the title only; a middle name change does not rerun validation.
            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Person person =
                        PersonActivity.this.contact != null ? PersonActivity.this.contact
                                .getPerson() : null;
                if (person != null) {
                    person.setMiddleName(String.valueOf(s));
                }

                PersonActivity.this.getToolbar().setTitle(PersonActivity.this.getToolbarTitle());
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        ((EditText) this.findViewById(R_2.id.et_lastName)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                                                    int after) {
            }

            // Like the first name watcher, this changes both the title and the validation result.
            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Person person =
                        PersonActivity.this.contact != null ? PersonActivity.this.contact
                                .getPerson() : null;
                if (person != null) {
                    person.setLastName(String.valueOf(s));
                }

                PersonActivity.this.getToolbar().setTitle(PersonActivity.this.getToolbarTitle());
                PersonActivity.this.manageErrorView();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        ((SegmentedGroup) this.findViewById(R_2.id.sg_gender)).setOnCheckedChangeListener((group
                , checkedId) -> {
            // Only the male and female buttons change the stored sex, to "M" or "F". Any other
            // checked id, or a contact without a person, leaves it unchanged.
            Person person = null;
            String sex;
            if (checkedId == R_2.id.rb_male) {
                Contact contact = this.contact;
                if (contact != null) {
                    person = contact.getPerson();
                }
                if (person == null) {
                    return;
                }
                sex = "M";
            } else {
                if (checkedId != R_2.id.rb_female) {
                    return;
                }
                Contact contact = this.contact;
                if (contact != null) {
                    person = contact.getPerson();
                }
                if (person == null) {
                    return;
                }
                sex = "F";
            }
            person.setSex(sex);
        });
        ((TextView) this.findViewById(R_2.id.ovrl_birthDate)).setOnClickListener((it) -> {
            // A stored value of zero means no date was picked, so the calendar stays on today and
            // the picker opens there.
            Calendar calendar = Calendar.getInstance();
            kotlin.jvm.internal.Intrinsics.checkNotNull(this.birthDate);
            if (this.birthDate > 0L) {
                kotlin.jvm.internal.Intrinsics.checkNotNull(this.birthDate);
                calendar.setTimeInMillis(this.birthDate);
            }

            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this.mContext,
                    (datePicker, selectedYear, selectedMonth, selectedDay) -> {
                        AppConstants.Companion companion = AppConstants.Companion;
                        // DatePicker counts months from 0, so 1 is added before converting and
                        // displaying; for example, selectedMonth 2 becomes month 3.
                        int monthNumber = selectedMonth + 1;
                        this.birthDate = companion.convertYearMonthDayToLongTime(selectedYear,
                                monthNumber, selectedDay);
                        // The mmddyyyy format takes the month and day through getZeroAddedString,
                        // then the year as an Integer, in that order.
                        String format = this.getString(R_2.string.mmddyyyy);
                        ((EditText) this.findViewById(R_2.id.et_birthDate)).setText(String.format(format,
                                companion.getZeroAddedString(monthNumber),
                                companion.getZeroAddedString(selectedDay), Integer.valueOf(selectedYear)));
                        // The field keeps the millisecond value for the next time the picker
                        // opens, while the person stores it as a Date.
                        Person person = this.contact != null ? this.contact.getPerson() : null;
                        if (person != null) {
                            kotlin.jvm.internal.Intrinsics.checkNotNull(this.birthDate);
                            person.setBirthDate(new Date(this.birthDate));
                        }

                        this.manageErrorView();
                        ((ImageView) this.findViewById(R_2.id.iv_cancel_birthDate)).setVisibility(View.VISIBLE);
                    }, year, month, day);
            datePickerDialog.setTitle(R_2.string.birthDate);
            // Birth dates cannot be later than now. The expiration pickers below use the opposite
            // limit.
            datePickerDialog.getDatePicker().setMaxDate((new Date()).getTime());
            datePickerDialog.show();
        });

        ((ImageView) this.findViewById(R_2.id.iv_cancel_birthDate)).setOnClickListener((it) -> {
            // Clearing sets the field back to zero, empties the text and sets the person's birth
            // date to null. It then hides its own icon until a date is picked again.
            this.birthDate = 0L;
            ((EditText) this.findViewById(R_2.id.et_birthDate)).setText("");
            Person person = null;
            Contact contact = this.contact;
            if (contact != null) {
                person = contact.getPerson();
            }

            if (person != null) {
                person.setBirthDate(null);
            }

            this.manageErrorView();
            ((ImageView) this.findViewById(R_2.id.iv_cancel_birthDate)).setVisibility(View.GONE);
        });
        ((EditText) this.findViewById(R_2.id.et_birthCity)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start,
                                                    int count, int after) {
            }

            // Birth city and birth state are stored on the person and rerun validation. The
            // address city and state further down are stored on the contact instead.
            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Contact contact = PersonActivity.this.contact;
                Person person = contact != null ? contact.getPerson() : null;

                if (person != null) {
                    person.setCity(String.valueOf(s));
                }

                PersonActivity.this.manageErrorView();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        ((EditText) this.findViewById(R_2.id.et_birthState)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start,
                                                    int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Contact contact = PersonActivity.this.contact;
                Person person = contact != null ? contact.getPerson() : null;
                if (person != null) {
                    person.setState(String.valueOf(s));
                }

                PersonActivity.this.manageErrorView();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        ((TextView) this.findViewById(R_2.id.ovrl_birthCountry)).setOnClickListener((it) -> {
                    // Passes the current birth country under "country" so the selector can show
                    // it. The choice comes back under ACTION_SELECT_BIRTH_COUNTRY.
                    Intent intent = new Intent(this.mContext, SelectCountryActivity.class);
                    Contact contact = this.contact;
                    Person person = contact != null ? contact.getPerson() : null;
                    intent.putExtra("country", person != null ? person.getCountry() : null);
                    this.startActivityForResult(intent, this.ACTION_SELECT_BIRTH_COUNTRY);
                }
        );
        ((TextView) this.findViewById(R_2.id.ovrl_residence)).setOnClickListener((it) -> {
                    // Residence lives on the person; its result returns under
                    // ACTION_SELECT_RESIDENCE_COUNTRY.
                    Intent intent = new Intent(this.mContext, SelectCountryActivity.class);
                    Contact contact = this.contact;
                    Person person = contact != null ? contact.getPerson() : null;
                    intent.putExtra("country", person != null ? person.getResidence() : null);
                    this.startActivityForResult(intent, this.ACTION_SELECT_RESIDENCE_COUNTRY);
                }
        );
        ((TextView) this.findViewById(R_2.id.ovrl_citizenship)).setOnClickListener((it) -> {
                    // Citizenship lives on the person; its result returns under
                    // ACTION_SELECT_CITIZENSHIP_COUNTRY.
                    Intent intent = new Intent(this.mContext, SelectCountryActivity.class);
                    Contact contact = this.contact;
                    Person person = contact != null ? contact.getPerson() : null;
                    intent.putExtra("country", person != null ? person.getCitizenship() : null);
                    this.startActivityForResult(intent, this.ACTION_SELECT_CITIZENSHIP_COUNTRY);
                }
        );
        ((EditText) this.findViewById(R_2.id.et_street)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start,
                                                    int count, int after) {
            }

            // Street, city, state, postal code, phone, fax and email are all fields of the contact
            // itself, not of its person.
            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Contact contact = PersonActivity.this.contact;
                if (contact != null) {
                    contact.setStreet(String.valueOf(s));
                }

                PersonActivity.this.manageErrorView();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        ((EditText) this.findViewById(R_2.id.et_city)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start,
                                                    int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Contact contact = PersonActivity.this.contact;
                if (contact != null) {
                    contact.setCity(String.valueOf(s));
                }

                PersonActivity.this.manageErrorView();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        ((EditText) this.findViewById(R_2.id.et_state)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start,
                                                    int count, int after) {
            }

            // Unlike the street and city watchers, state and postal code changes do not rerun
            // validation.
            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Contact contact = PersonActivity.this.contact;
                if (contact != null) {
                    contact.setState(String.valueOf(s));
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        ((EditText) this.findViewById(R_2.id.et_postalCode)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start,
                                                    int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Contact contact = PersonActivity.this.contact;
                if (contact != null) {
                    contact.setPostalCode(String.valueOf(s));
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        ((TextView) this.findViewById(R_2.id.ovrl_country)).setOnClickListener((it) -> {
                    // The address country belongs to the contact, while the birth country belongs
                    // to the person; each has its own request code.
                    Intent intent = new Intent(this.mContext, SelectCountryActivity.class);
                    Contact contact = this.contact;
                    intent.putExtra("country", contact != null ? contact.getCountry() : null);
                    this.startActivityForResult(intent, this.ACTION_SELECT_COUNTRY);
                }
        );
        ((EditText) this.findViewById(R_2.id.et_phone)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start,
                                                    int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Contact contact = PersonActivity.this.contact;
                if (contact != null) {
                    contact.setPhone(String.valueOf(s));
                }

                PersonActivity.this.manageErrorView();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        ((EditText) this.findViewById(R_2.id.et_fax)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start,
                                                    int count, int after) {
            }

            // Fax edits are stored without rerunning validation.
            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Contact contact = PersonActivity.this.contact;
                if (contact != null) {
                    contact.setFax(String.valueOf(s));
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        ((EditText) this.findViewById(R_2.id.et_email)).addTextChangedListener(new
                TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start,
                                                    int count, int after) {
            }

            // Email edits revalidate. The presenter also reads this view directly when save is
            // pressed.
            @Override public void onTextChanged(CharSequence s, int start, int before,
                                                int count) {
                Contact contact = PersonActivity.this.contact;
                if (contact != null) {
                    contact.setEmail(String.valueOf(s));
                }

                PersonActivity.this.manageErrorView();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        ((TextView) this.findViewById(R_2.id.ovrl_pd)).setOnClickListener((it) -> {
                    // Opens the document-type selector for documents index 0, with the current
                    // type preselected and a filter that depends on the role. Pax gets PD_Pax,
                    // Pilot and Crew share PD_Crew_Pilot, and the remaining roles see ALL.
                    SelectDocumentTypeActivity.Companion companion = SelectDocumentTypeActivity
                            .Companion;

                    Contact contact = this.contact;
                    Person person = contact != null ? contact.getPerson() : null;
                    ArrayList<Document> documents = person != null ? person.getDocuments() : null;
                    // Index 0 holds the primary document throughout this class and index 1 the
                    // secondary one. Whenever documents is non-null, both entries must exist, or
                    // get throws IndexOutOfBoundsException.
                    Document document = documents != null ? documents.get(0) : null;
                    DocumentType type = document != null ? document.getType() : null;
                    DocumentType.Filter filter;

                    switch (this.selectedRole) {
                        case Pax:
                            filter = DocumentType.Filter.PD_Pax;
                            break;
                        case Pilot:
                        case Crew:
                            filter = DocumentType.Filter.PD_Crew_Pilot;
                            break;
                        case All:
                        case EmergencyContact:
                        case Owner:
                        case Operator:
                            filter = DocumentType.Filter.ALL;
                            break;
                        default:
                            // Reached only by a ContactRole value with no case above; such a value
                            // throws here instead of opening the selector.
                            throw new NoWhenBranchMatchedException();
                    }

                    // The chosen type returns under ACTION_SELECT_PD_DOC_TYPE and is written to
                    // index 0 in onActivityResult.
                    this.startActivityForResult(companion.prepareIntent(this.mContext,
                            type, filter), this.ACTION_SELECT_PD_DOC_TYPE);
                }
        );

        ((EditText) findViewById(R_2.id.et_pd_number)).addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // The chained checks resolve documents index 0. If any link is missing,
                        // the number is not stored, but validation still reruns.
                        Document document =
                                contact != null ? contact.getPerson() != null ? contact.getPerson().getDocuments() != null ? contact.getPerson().getDocuments().get(0) : null : null : null;
                        if (document != null) {
                            document.setNumber(String.valueOf(s));
                        }
                        manageErrorView();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                    }
                });

        ((TextView) this.findViewById(R_2.id.ovrl_pd_issuedBy)).setOnClickListener((it) -> {
                    // Opens the country selector for the primary document's issuing country; the
                    // result returns under ACTION_SELECT_PD_ISSUED_BY_COUNTRY.
                    Intent intent =
                            new Intent(this.mContext, SelectCountryActivity.class);
                    Contact contact = this.contact;
                    Person person = contact != null ? contact.getPerson() : null;
                    ArrayList<Document> documents = person != null ? person.getDocuments() : null;
                    Document document = documents != null ? documents.get(0) : null;
                    intent.putExtra("country", document != null ? document.getCountry() : null);
                    this.startActivityForResult(intent,
                            this.ACTION_SELECT_PD_ISSUED_BY_COUNTRY);
                }
        );
        ((TextView) this.findViewById(R_2.id.ovrl_pd_expiration)).setOnClickListener((it) -> {
                    // Follows the same flow as the birth date picker, but the date is stored as
                    // the expiration of documents index 0.
                    Calendar calendar = Calendar.getInstance();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(this.pdExpirationDate);
                    if (this.pdExpirationDate > 0L) {
                        kotlin.jvm.internal.Intrinsics.checkNotNull(this.pdExpirationDate);
                        calendar.setTimeInMillis(this.pdExpirationDate);
                    }

                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int month = calendar.get(Calendar.MONTH);
                    int year = calendar.get(Calendar.YEAR);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this.mContext,
                            (datePicker, selectedYear, selectedMonth, selectedDay) -> {
                                AppConstants.Companion companion = AppConstants.Companion;
                                int monthNumber = selectedMonth + 1;
                                this.pdExpirationDate = companion.convertYearMonthDayToLongTime(
                                        selectedYear, monthNumber, selectedDay);
                                String format = this.getString(R_2.string.mmddyyyy);
                                ((EditText) this.findViewById(R_2.id.et_pd_expiration)).setText(
                                        String.format(format, companion.getZeroAddedString(monthNumber),
                                                companion.getZeroAddedString(selectedDay),
                                                Integer.valueOf(selectedYear)));
                                Contact contact = this.contact;
                                Person person = contact != null ? contact.getPerson() : null;
                                ArrayList<Document> documents = person != null ? person.getDocuments() : null;
                                Document document = documents != null ? documents.get(0) : null;
                                if (document != null) {
                                    kotlin.jvm.internal.Intrinsics.checkNotNull(this.pdExpirationDate);
                                    document.setExpiration(new Date(this.pdExpirationDate));
                                }

                                // Revalidating here also lets manageDocumentErrors recolour the
                                // expiration title when the new date is expired or expiring soon.
                                this.manageErrorView();
                                ((ImageView) this.findViewById(R_2.id.iv_cancel_pd_expiration)).setVisibility(View.VISIBLE);
                            }, year, month, day);

                    datePickerDialog.setTitle(R_2.string.expiration);
                    // Expiration dates cannot be earlier than now, so a date already in the past
                    // cannot be picked here.
                    datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                    datePickerDialog.show();
                }
        );
        ((ImageView) this.findViewById(R_2.id.iv_cancel_pd_expiration)).setOnClickListener((it) -> {
                    // Clears the primary expiration in the field, the text and the document.
                    // Validation then runs without an expiry date for index 0.
                    this.pdExpirationDate = 0L;
                    ((EditText) this.findViewById(R_2.id.et_pd_expiration)).setText("");
                    Contact contact = this.contact;
                    Person person = contact != null ? contact.getPerson() : null;
                    ArrayList<Document> documents = person != null ? person.getDocuments() : null;
                    Document document = documents != null ? documents.get(0) : null;
                    if (document != null) {
                        document.setExpiration(null);
                    }

                    this.manageErrorView();
                    ((ImageView) this.findViewById(R_2.id.iv_cancel_pd_expiration)).setVisibility(View.GONE);
                }
        );
        ((TextView) this.findViewById(R_2.id.ovrl_sd)).setOnClickListener((it) -> {
                    // Mirrors the primary selector for documents index 1, using the SD_Pax and
                    // SD_Crew_Pilot filters.
                    SelectDocumentTypeActivity.Companion companion = SelectDocumentTypeActivity
                            .Companion;

                    Contact contact = this.contact;
                    Person person = contact != null ? contact.getPerson() : null;
                    ArrayList<Document> documents = person != null ? person.getDocuments() : null;
                    Document document = documents != null ? documents.get(1) : null;
                    DocumentType type = document != null ? document.getType() : null;
                    DocumentType.Filter filter;

                    switch (this.selectedRole) {
                        case Pax:
                            filter = DocumentType.Filter.SD_Pax;
                            break;
                        case Pilot:
                        case Crew:
                            filter = DocumentType.Filter.SD_Crew_Pilot;
                            break;
                        case All:
                        case EmergencyContact:
                        case Owner:
                        case Operator:
                            filter = DocumentType.Filter.ALL;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }

                    // The chosen type returns under ACTION_SELECT_SD_DOC_TYPE and is written to
                    // index 1.
                    this.startActivityForResult(companion.prepareIntent(this.mContext,
                            type, filter), this.ACTION_SELECT_SD_DOC_TYPE);
                }
        );
        ((EditText) this.findViewById(R_2.id.et_sd_number)).addTextChangedListener(new
                TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Resolves documents index 1 with the same chain of null checks as the primary
                // number watcher.
                Document document = PersonActivity.this.contact != null ? PersonActivity.this.contact.getPerson() != null ? PersonActivity.this.contact.getPerson().getDocuments() != null ? PersonActivity.this.contact.getPerson().getDocuments().get(1) : null : null : null;
                if (document != null) {
                    document.setNumber(String.valueOf(s));
                }

                PersonActivity.this.manageErrorView();
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        ((TextView) this.findViewById(R_2.id.ovrl_sd_issuedBy)).setOnClickListener((it) -> {
            // The secondary document's issuing country returns under
            // ACTION_SELECT_SD_ISSUED_BY_COUNTRY.
            Intent intent = new Intent(this.mContext,
                    SelectCountryActivity.class);
            Contact contact = this.contact;
            Person person = contact != null ? contact.getPerson() : null;
            ArrayList<Document> documents = person != null ? person.getDocuments() : null;
            Document document = documents != null ? documents.get(1) : null;
            intent.putExtra("country", document != null ? document.getCountry() : null);
            this.startActivityForResult(intent,
                    this.ACTION_SELECT_SD_ISSUED_BY_COUNTRY);
        });
        ((TextView) this.findViewById(R_2.id.ovrl_sd_expiration)).setOnClickListener((it) -> {
                    // Same flow as the primary expiration picker, reading and writing
                    // sdExpirationDate and documents index 1.
                    Calendar calendar = Calendar.getInstance();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(this.sdExpirationDate);
                    if (this.sdExpirationDate > 0L) {
                        kotlin.jvm.internal.Intrinsics.checkNotNull(this.sdExpirationDate);
                        calendar.setTimeInMillis(this.sdExpirationDate);
                    }

                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int month = calendar.get(Calendar.MONTH);
                    int year = calendar.get(Calendar.YEAR);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this.mContext,
                            (datePicker, selectedYear, selectedMonth, selectedDay) -> {
                                AppConstants.Companion companion = AppConstants.Companion;
                                int monthNumber = selectedMonth + 1;
                                this.sdExpirationDate = companion.convertYearMonthDayToLongTime(
                                        selectedYear, monthNumber, selectedDay);
                                String format = this.getString(R_2.string.mmddyyyy);
                                ((EditText) this.findViewById(R_2.id.et_sd_expiration)).setText(
                                        String.format(format, companion.getZeroAddedString(monthNumber),
                                                companion.getZeroAddedString(selectedDay),
                                                Integer.valueOf(selectedYear)));
                                Contact contact = this.contact;
                                Person person = contact != null ? contact.getPerson() : null;
                                ArrayList<Document> documents = person != null ? person.getDocuments() : null;
                                Document document = documents != null ? documents.get(1) : null;
                                if (document != null) {
                                    kotlin.jvm.internal.Intrinsics.checkNotNull(this.sdExpirationDate);
                                    document.setExpiration(new Date(this.sdExpirationDate));
                                }

                                this.manageErrorView();
                                ((ImageView) this.findViewById(R_2.id.iv_cancel_sd_expiration)).setVisibility(View.VISIBLE);
                            }, year, month, day);
                    datePickerDialog.setTitle(R_2.string.expiration);
                    datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
                    datePickerDialog.show();
                }
        );
        ((ImageView) this.findViewById(R_2.id.iv_cancel_sd_expiration)).setOnClickListener((it) -> {
                    // Clearing the secondary expiration also means manageDocumentErrors skips the
                    // expiry status for index 1, because it reads that status only when an
                    // expiration is set.
                    this.sdExpirationDate = 0L;
                    ((EditText) this.findViewById(R_2.id.et_sd_expiration)).setText("");
                    Contact contact = this.contact;
                    Person person = contact != null ? contact.getPerson() : null;
                    ArrayList<Document> documents = person != null ? person.getDocuments() : null;
                    Document document = documents != null ? documents.get(1) : null;
                    if (document != null) {
                        document.setExpiration(null);
                    }

                    this.manageErrorView();
                    ((ImageView) this.findViewById(R_2.id.iv_cancel_sd_expiration)).setVisibility(View.GONE);
                }
        );
        ((SegmentedGroup) this.findViewById(R_2.id.sg_role)).setOnCheckedChangeListener((group, checkedId) -> {
                    // Maps each role button to the layout method that also sets selectedRole.
                    // rb_opow selects the Operator role, and an unknown id changes nothing.
                    if (checkedId == R_2.id.rb_pax) {
                        this.showPaxFields();
                    } else if (checkedId == R_2.id.rb_pilot) {
                        this.showPilotFields();
                    } else if (checkedId == R_2.id.rb_crew) {
                        this.showCrewFields();
                    } else if (checkedId == R_2.id.rb_emerg) {
                        this.showEmergFields();
                    } else if (checkedId == R_2.id.rb_opow) {
                        this.showOpOwFields();
                    } else if (checkedId == R_2.id.rb_any) {
                        this.showAnyFields();
                    }

                }
        );
        ((ConstraintLayout) this.findViewById(R_2.id.cl_errorView)).setOnClickListener((it) -> {
            // Opens the alert only when something is listed; tapping the bar with an empty list
            // does nothing.
            if (this.missingFieldsList
                    .length() > 0) {
                AndroidDialogsKt.alert(this, this.missingFieldsList, this.getString(R_2.string.missingOrInvalidFields),
                        null).show();
            }
        });
        ((ImageView) this.findViewById(R_2.id.iv_share)).setOnClickListener((it) -> {
            // Starts the share screen with the person name under "name", or null without a
            // contact. The sharing itself starts in shareContactListener when an
            // ACTION_SHARE_CONTACT broadcast arrives.
            Contact contact = this.contact;
            String name;
            if (contact != null) {
                name = contact.getPersonName();
            } else {
                name = null;
            }
            org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(this, SharePersonActivity.class, new Pair[]{TuplesKt.to("name", name)});
        });
    }


    /**
     * A null intent leaves both fields null, which onCreate treats as a new contact. Otherwise a
     * missing "contact" extra gives null, meaning a new contact, and a missing "position" extra
     * gives -1.
     */
    private void initData(Intent intent) {
        if (null != intent) {
            this.contact = (Contact) intent.getSerializableExtra("contact");
            this.clickedPosition = Integer.valueOf(intent.getIntExtra("position",
                    -1));
        }
    }

    /**
     * Builds a contact with an empty person through initEmptyPerson, passing passport and
     * not-provided as the two document types. It then shows the type names and any preset state
     * and country names.
     */
    private void initEmptyContact() {
        this.contact = (new Contact()).initEmptyPerson(this.mContext,
                this.documentTypePassport, this.documentTypeNotProvided);
        Contact contact = this.contact;
        Person person = contact != null ? contact.getPerson() : null;
        ArrayList<Document> documents = person != null ? person.getDocuments() : null;

        Document pdDocument = documents != null ? documents.get(0) : null;
        DocumentType pdType = pdDocument != null ? pdDocument.getType() : null;
        // Requires documents index 0 to exist with a type; otherwise checkNotNull throws
        // NullPointerException. Index 1 below has the same requirement.
        kotlin.jvm.internal.Intrinsics.checkNotNull(pdType);
        ((EditText) this.findViewById(R_2.id.et_pd)).setText(pdType.getName());

        Document sdDocument = documents != null ? documents.get(1) : null;
        DocumentType sdType = sdDocument != null ? sdDocument.getType() : null;
        kotlin.jvm.internal.Intrinsics.checkNotNull(sdType);
        ((EditText) this.findViewById(R_2.id.et_sd)).setText(sdType.getName());

        ((EditText) this.findViewById(R_2.id.et_birthState))
                .setText(person != null ? person.getState() : null);

        Country birthCountry = person != null ? person.getCountry() : null;
        ((EditText) this.findViewById(R_2.id.et_birthCountry))
                .setText(birthCountry != null ? birthCountry.getName() : null);

        Country residence = person != null ? person.getResidence() : null;
        ((EditText) this.findViewById(R_2.id.et_residence))
                .setText(residence != null ? residence.getName() : null);

        Country citizenship = person != null ? person.getCitizenship() : null;
        ((EditText) this.findViewById(R_2.id.et_citizenship))
                .setText(citizenship != null ? citizenship.getName() : null);

        ((EditText) this.findViewById(R_2.id.et_state))
                .setText(contact != null ? contact.getState() : null);

        Country country = contact != null ? contact.getCountry() : null;
        ((EditText) this.findViewById(R_2.id.et_country))
                .setText(country != null ? country.getName() : null);

        Country pdCountry = pdDocument != null ? pdDocument.getCountry() : null;
        ((EditText) this.findViewById(R_2.id.et_pd_issuedBy))
                .setText(pdCountry != null ? pdCountry.getName() : null);

        Country sdCountry = sdDocument != null ? sdDocument.getCountry() : null;
        ((EditText) this.findViewById(R_2.id.et_sd_issuedBy))
                .setText(sdCountry != null ? sdCountry.getName() : null);
    }

    /**
     * Copies an existing contact into the views. checkForNullCountries runs first, so the country
     * lookups below read whatever that call leaves. Every setText fires the watchers registered
     * earlier, so the same values flow back into the contact and validation reruns as the form
     * fills.
     */
    private void fillData() {
        Contact contact = this.contact;
        if (contact != null) {
            contact.checkForNullCountries();
        }
        Person person = contact != null ? contact.getPerson() : null;

        ((EditText) this.findViewById(R_2.id.et_firstName))
                .setText(person != null ? person.getFirstName() : null);
        ((EditText) this.findViewById(R_2.id.et_middleName))
                .setText(person != null ? person.getMiddleName() : null);
        ((EditText) this.findViewById(R_2.id.et_lastName))
                .setText(person != null ? person.getLastName() : null);

        String sex = person != null ? person.getSex() : null;
        // Only "F", in any case, checks the female button. Any other value, including null, leaves
        // the gender group as the layout set it.
        Boolean isFemale = sex != null ? kotlin.text.StringsKt.equals(sex, "F", true) : false;
        kotlin.jvm.internal.Intrinsics.checkNotNull(isFemale);
        if (isFemale) {
            ((RadioButton) this.findViewById(R_2.id.rb_female)).setChecked(true);
        }

        // The birth-date text must be non-null, since checkNotNull on its length throws otherwise;
        // an empty string is accepted. An empty text hides the cancel icon.
        String birthDateText = person != null ? person.getBirthDateMMDDYYYY() : null;
        ((EditText) this.findViewById(R_2.id.et_birthDate)).setText(birthDateText);
        Integer birthDateLength = birthDateText != null ? birthDateText.length() : null;
        kotlin.jvm.internal.Intrinsics.checkNotNull(birthDateLength);
        ((ImageView) this.findViewById(R_2.id.iv_cancel_birthDate))
                .setVisibility(birthDateLength > 0 ? View.VISIBLE : View.GONE);
        // The millisecond field is set only when a Date exists, so a person without a birth date
        // keeps the zero value.
        Date personBirthDate = person != null ? person.getBirthDateValue() : null;
        if (personBirthDate != null) {
            this.birthDate = personBirthDate.getTime();
        }

        ((EditText) this.findViewById(R_2.id.et_birthCity))
                .setText(person != null ? person.getCity() : null);
        ((EditText) this.findViewById(R_2.id.et_birthState))
                .setText(person != null ? person.getState() : null);

        Country birthCountry = person != null ? person.getCountry() : null;
        ((EditText) this.findViewById(R_2.id.et_birthCountry))
                .setText(birthCountry != null ? birthCountry.getName() : null);
        Country residence = person != null ? person.getResidence() : null;
        ((EditText) this.findViewById(R_2.id.et_residence))
                .setText(residence != null ? residence.getName() : null);
        Country citizenship = person != null ? person.getCitizenship() : null;
        ((EditText) this.findViewById(R_2.id.et_citizenship))
                .setText(citizenship != null ? citizenship.getName() : null);

        ((EditText) this.findViewById(R_2.id.et_street))
                .setText(contact != null ? contact.getStreet() : null);
        ((EditText) this.findViewById(R_2.id.et_city))
                .setText(contact != null ? contact.getCity() : null);
        ((EditText) this.findViewById(R_2.id.et_state))
                .setText(contact != null ? contact.getState() : null);
        ((EditText) this.findViewById(R_2.id.et_postalCode))
                .setText(contact != null ? contact.getPostalCode() : null);
        Country country = contact != null ? contact.getCountry() : null;
        ((EditText) this.findViewById(R_2.id.et_country))
                .setText(country != null ? country.getName() : null);
        ((EditText) this.findViewById(R_2.id.et_phone))
                .setText(contact != null ? contact.getPhone() : null);
        ((EditText) this.findViewById(R_2.id.et_fax))
                .setText(contact != null ? contact.getFax() : null);
        ((EditText) this.findViewById(R_2.id.et_email))
                .setText(contact != null ? contact.getEmail() : null);

        // The document rows and the share icon are filled only when the person has a documents
        // list. Index 1 must then exist, and a null entry skips its own rows.
        ArrayList<Document> documents = person != null ? person.getDocuments() : null;
        if (documents != null) {
            Document pdDocument = documents.get(0);
            if (pdDocument != null) {
                DocumentType pdType = pdDocument.getType();
                ((EditText) this.findViewById(R_2.id.et_pd))
                        .setText(pdType != null ? pdType.getName() : null);
                ((EditText) this.findViewById(R_2.id.et_pd_number)).setText(pdDocument.getNumber());
                Country pdCountry = pdDocument.getCountry();
                ((EditText) this.findViewById(R_2.id.et_pd_issuedBy))
                        .setText(pdCountry != null ? pdCountry.getName() : null);
                // Follows the same rule as the birth date: the text must be non-null, and the
                // cancel icon shows only when the text is non-empty.
                String pdExpirationText = pdDocument.getExpirationMMDDYYYY();
                ((EditText) this.findViewById(R_2.id.et_pd_expiration)).setText(pdExpirationText);
                Integer pdExpirationLength = pdExpirationText != null ? pdExpirationText.length() : null;
                kotlin.jvm.internal.Intrinsics.checkNotNull(pdExpirationLength);
                ((ImageView) this.findViewById(R_2.id.iv_cancel_pd_expiration))
                        .setVisibility(pdExpirationLength > 0 ? View.VISIBLE : View.GONE);
                Date pdExpiration = pdDocument.getExpiration();
                if (pdExpiration != null) {
                    // Keeps the picker starting point in step with the stored expiration; with no
                    // Date the field stays at zero.
                    this.pdExpirationDate = pdExpiration.getTime();
                }
            }

            Document sdDocument = documents.get(1);
            if (sdDocument != null) {
                DocumentType sdType = sdDocument.getType();
                ((EditText) this.findViewById(R_2.id.et_sd))
                        .setText(sdType != null ? sdType.getName() : null);
                ((EditText) this.findViewById(R_2.id.et_sd_number)).setText(sdDocument.getNumber());
                Country sdCountry = sdDocument.getCountry();
                ((EditText) this.findViewById(R_2.id.et_sd_issuedBy))
                        .setText(sdCountry != null ? sdCountry.getName() : null);
                // The secondary expiration follows the same rules as the primary one, writing to
                // sdExpirationDate.
                String sdExpirationText = sdDocument.getExpirationMMDDYYYY();
                ((EditText) this.findViewById(R_2.id.et_sd_expiration)).setText(sdExpirationText);
                Integer sdExpirationLength = sdExpirationText != null ? sdExpirationText.length() : null;
                kotlin.jvm.internal.Intrinsics.checkNotNull(sdExpirationLength);
                ((ImageView) this.findViewById(R_2.id.iv_cancel_sd_expiration))
                        .setVisibility(sdExpirationLength > 0 ? View.VISIBLE : View.GONE);
                Date sdExpiration = sdDocument.getExpiration();
                if (sdExpiration != null) {
                    this.sdExpirationDate = sdExpiration.getTime();
                }
            }

            ((ImageView) this.findViewById(R_2.id.iv_share)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads PERSON_DETAILS_ALERT_SHOWN, which defaults to false, and shows the welcome alert only
     * while it is false. The alert has no title argument here; FirstTimeAlert adds the title and
     * the OK button.
     */
    private void checkIfFirstTime() {
        if (!Preferences.Companion.getBoolean(this.mContext,
                "PERSON_DETAILS_ALERT_SHOWN", false)) {
            String message = this.getString(R_2.string.alert_PersonDetails);

            AndroidDialogsKt.alert(this, message, null, new FirstTimeAlert()).show();
        }

    }

    private void showCategory(LinearLayout layout) {
        layout.setVisibility(View.VISIBLE);
    }

    private void hideCategory(LinearLayout layout) {
        layout.setVisibility(View.GONE);
    }

    /**
     * A null separator is accepted. Callers pass null for tr_firstName, tr_birthDate, tr_street,
     * tr_pd and tr_sd.
     */
    private void showField(TableRow row, TextView separatorView) {
        row.setVisibility(View.VISIBLE);
        if (null != separatorView) {
            separatorView.setVisibility(View.VISIBLE);
        }
    }

    private void hideField(TableRow row, TextView separatorView) {
        row.setVisibility(View.GONE);
        if (null != separatorView) {
            separatorView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hideField, this requires a non-null view.
     */
    private void hideSeparator(TextView separatorView) {
        separatorView.setVisibility(View.GONE);
    }

    /**
     * The Pax layout shows the general, birth details and primary document categories and hides
     * the address and secondary document categories. Within birth details, the city, state and
     * country rows are hidden. Rows inside hidden categories are left as they were.
     */
    private void showPaxFields() {
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_general));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_birthDetails));
        this.hideCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_permanentAddress));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_primaryDocument));
        this.hideCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_secondaryDocument));
        this.showField((TableRow) this.findViewById(R_2.id.tr_firstName), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_middleName), (TextView) this.findViewById(R_2.id.sep_middleName));
        this.showField((TableRow) this.findViewById(R_2.id.tr_lastName), (TextView) this.findViewById(R_2.id.sep_lastName));
        this.showField((TableRow) this.findViewById(R_2.id.tr_gender), (TextView) this.findViewById(R_2.id.sep_gender));
        this.showField((TableRow) this.findViewById(R_2.id.tr_birthDate), null);
        this.hideField((TableRow) this.findViewById(R_2.id.tr_birthCity), (TextView) this.findViewById(R_2.id.sep_birthCity));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_birthState), (TextView) this.findViewById(R_2.id.sep_birthState));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_birthCountry), (TextView) this.findViewById(R_2.id.sep_birthCountry));
        this.showField((TableRow) this.findViewById(R_2.id.tr_residence), (TextView) this.findViewById(R_2.id.sep_residence));
        this.showField((TableRow) this.findViewById(R_2.id.tr_citizenship), (TextView) this.findViewById(R_2.id.sep_citizenship));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_number), (TextView) this.findViewById(R_2.id.sep_pd_number));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_issuedBy), (TextView) this.findViewById(R_2.id.sep_pd_issuedBy));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_expiration), (TextView) this.findViewById(R_2.id.sep_pd_expiration));
        // For a new contact, a role switch resets both document types to that role's defaults and
        // overwrites any type already picked; an edited contact keeps its documents. Here index 0
        // becomes passport and index 1 not-provided, and both names are shown.
        if (!this.isEdit) {
            Contact contact = this.contact;
            Person person = contact != null ? contact.getPerson() : null;
            ArrayList<Document> documents = person != null ? person.getDocuments() : null;
            Document pdDocument = documents != null ? documents.get(0) : null;
            if (pdDocument != null) {
                pdDocument.setType(this.documentTypePassport);
                pdDocument.setTypeId(this.documentTypePassport.getId());
            }
            DocumentType pdType = pdDocument != null ? pdDocument.getType() : null;
            // Needs documents index 0 to hold a type after the assignment; otherwise checkNotNull
            // throws NullPointerException.
            kotlin.jvm.internal.Intrinsics.checkNotNull(pdType);
            ((EditText) this.findViewById(R_2.id.et_pd)).setText(pdType.getName());

            Document sdDocument = documents != null ? documents.get(1) : null;
            if (sdDocument != null) {
                sdDocument.setType(this.documentTypeNotProvided);
                sdDocument.setTypeId(this.documentTypeNotProvided.getId());
            }
            DocumentType sdType = sdDocument != null ? sdDocument.getType() : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(sdType);
            ((EditText) this.findViewById(R_2.id.et_sd)).setText(sdType.getName());
        }

        // Set before manageErrorView so that validation and the expiry checks use the new role.
        selectedRole = Contact.ContactRole.Pax;
        manageErrorView();
    }

    /**
     * The Pilot layout shows all five categories and relabels the secondary header as the pilot
     * licence. It hides the birthplace rows and fax and keeps phone and email.
     */
    private void showPilotFields() {
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_general));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_birthDetails));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_permanentAddress));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_primaryDocument));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_secondaryDocument));
        ((TextView) this.findViewById(R_2.id.tv_cat_sd_header)).setText(
                this.getString(R_2.string.pilotLicense_CAPS));
        this.showField((TableRow) this.findViewById(R_2.id.tr_firstName), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_middleName), (TextView) this.findViewById(R_2.id.sep_middleName));
        this.showField((TableRow) this.findViewById(R_2.id.tr_lastName), (TextView) this.findViewById(R_2.id.sep_lastName));
        this.showField((TableRow) this.findViewById(R_2.id.tr_gender), (TextView) this.findViewById(R_2.id.sep_gender));
        this.showField((TableRow) this.findViewById(R_2.id.tr_birthDate), null);
        this.hideField((TableRow) this.findViewById(R_2.id.tr_birthCity), (TextView) this.findViewById(R_2.id.sep_birthCity));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_birthState), (TextView) this.findViewById(R_2.id.sep_birthState));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_birthCountry), (TextView) this.findViewById(R_2.id.sep_birthCountry));
        this.showField((TableRow) this.findViewById(R_2.id.tr_residence), (TextView) this.findViewById(R_2.id.sep_residence));
        this.showField((TableRow) this.findViewById(R_2.id.tr_citizenship), (TextView) this.findViewById(R_2.id.sep_citizenship));
        this.showField((TableRow) this.findViewById(R_2.id.tr_street), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_city), (TextView) this.findViewById(R_2.id.sep_city));
        this.showField((TableRow) this.findViewById(R_2.id.tr_state), (TextView) this.findViewById(R_2.id.sep_state));
        this.showField((TableRow) this.findViewById(R_2.id.tr_postalCode), (TextView) this.findViewById(R_2.id.sep_postalCode));
        this.showField((TableRow) this.findViewById(R_2.id.tr_country), (TextView) this.findViewById(R_2.id.sep_country));
        this.showField((TableRow) this.findViewById(R_2.id.tr_phone), (TextView) this.findViewById(R_2.id.sep_phone));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_fax), (TextView) this.findViewById(R_2.id.sep_fax));
        this.showField((TableRow) this.findViewById(R_2.id.tr_email), (TextView) this.findViewById(R_2.id.sep_email));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_number), (TextView) this.findViewById(R_2.id.sep_pd_number));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_issuedBy), (TextView) this.findViewById(R_2.id.sep_pd_issuedBy));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_expiration), (TextView) this.findViewById(R_2.id.sep_pd_expiration));
        this.showField((TableRow) this.findViewById(R_2.id.tr_sd), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_sd_number), (TextView) this.findViewById(R_2.id.sep_sd_number));
        this.showField((TableRow) this.findViewById(R_2.id.tr_sd_issuedBy), (TextView) this.findViewById(R_2.id.sep_sd_issuedBy));
        this.showField((TableRow) this.findViewById(R_2.id.tr_sd_expiration), (TextView) this.findViewById(R_2.id.sep_sd_expiration));
        // A new pilot contact gets passport at index 0 and pilot licence at index 1.
        if (!this.isEdit) {
            Contact contact = this.contact;
            Person person = contact != null ? contact.getPerson() : null;
            ArrayList<Document> documents = person != null ? person.getDocuments() : null;
            Document pdDocument = documents != null ? documents.get(0) : null;
            if (pdDocument != null) {
                pdDocument.setType(this.documentTypePassport);
                pdDocument.setTypeId(this.documentTypePassport.getId());
            }
            DocumentType pdType = pdDocument != null ? pdDocument.getType() : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(pdType);
            ((EditText) this.findViewById(R_2.id.et_pd)).setText(pdType.getName());

            Document sdDocument = documents != null ? documents.get(1) : null;
            if (sdDocument != null) {
                sdDocument.setType(this.documentTypePilotLicence);
                sdDocument.setTypeId(this.documentTypePilotLicence.getId());
            }
            DocumentType sdType = sdDocument != null ? sdDocument.getType() : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(sdType);
            ((EditText) this.findViewById(R_2.id.et_sd)).setText(sdType.getName());
        }

        selectedRole = Contact.ContactRole.Pilot;
        manageErrorView();
    }

    /**
     * The Crew layout is like Pilot, except that the secondary document category is hidden and
     * phone is hidden along with fax. A new contact gets passport and not-provided.
     */
    private void showCrewFields() {
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_general));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_birthDetails));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_permanentAddress));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_primaryDocument));
        this.hideCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_secondaryDocument));
        this.showField((TableRow) this.findViewById(R_2.id.tr_firstName), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_middleName), (TextView) this.findViewById(R_2.id.sep_middleName));
        this.showField((TableRow) this.findViewById(R_2.id.tr_lastName), (TextView) this.findViewById(R_2.id.sep_lastName));
        this.showField((TableRow) this.findViewById(R_2.id.tr_gender), (TextView) this.findViewById(R_2.id.sep_gender));
        this.showField((TableRow) this.findViewById(R_2.id.tr_birthDate), null);
        this.hideField((TableRow) this.findViewById(R_2.id.tr_birthCity), (TextView) this.findViewById(R_2.id.sep_birthCity));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_birthState), (TextView) this.findViewById(R_2.id.sep_birthState));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_birthCountry), (TextView) this.findViewById(R_2.id.sep_birthCountry));
        this.showField((TableRow) this.findViewById(R_2.id.tr_residence), (TextView) this.findViewById(R_2.id.sep_residence));
        this.showField((TableRow) this.findViewById(R_2.id.tr_citizenship), (TextView) this.findViewById(R_2.id.sep_citizenship));
        this.showField((TableRow) this.findViewById(R_2.id.tr_street), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_city), (TextView) this.findViewById(R_2.id.sep_city));
        this.showField((TableRow) this.findViewById(R_2.id.tr_state), (TextView) this.findViewById(R_2.id.sep_state));
        this.showField((TableRow) this.findViewById(R_2.id.tr_postalCode), (TextView) this.findViewById(R_2.id.sep_postalCode));
        this.showField((TableRow) this.findViewById(R_2.id.tr_country), (TextView) this.findViewById(R_2.id.sep_country));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_phone), (TextView) this.findViewById(R_2.id.sep_phone));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_fax), (TextView) this.findViewById(R_2.id.sep_fax));
        this.showField((TableRow) this.findViewById(R_2.id.tr_email), (TextView) this.findViewById(R_2.id.sep_email));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_number), (TextView) this.findViewById(R_2.id.sep_pd_number));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_issuedBy), (TextView) this.findViewById(R_2.id.sep_pd_issuedBy));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_expiration), (TextView) this.findViewById(R_2.id.sep_pd_expiration));
        if (!this.isEdit) {
            Contact contact = this.contact;
            Person person = contact != null ? contact.getPerson() : null;
            ArrayList<Document> documents = person != null ? person.getDocuments() : null;
            Document pdDocument = documents != null ? documents.get(0) : null;
            if (pdDocument != null) {
                pdDocument.setType(this.documentTypePassport);
                pdDocument.setTypeId(this.documentTypePassport.getId());
            }
            DocumentType pdType = pdDocument != null ? pdDocument.getType() : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(pdType);
            ((EditText) this.findViewById(R_2.id.et_pd)).setText(pdType.getName());

            Document sdDocument = documents != null ? documents.get(1) : null;
            if (sdDocument != null) {
                sdDocument.setType(this.documentTypeNotProvided);
                sdDocument.setTypeId(this.documentTypeNotProvided.getId());
            }
            DocumentType sdType = sdDocument != null ? sdDocument.getType() : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(sdType);
            ((EditText) this.findViewById(R_2.id.et_sd)).setText(sdType.getName());
        }

        selectedRole = Contact.ContactRole.Crew;
        manageErrorView();
    }

    /**
     * The All layout shows every category and row, and it puts back the generic secondary header
     * that the Pilot layout replaces.
     */
    private void showAnyFields() {
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_general));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_birthDetails));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_permanentAddress));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_primaryDocument));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_secondaryDocument));
        ((TextView) this.findViewById(R_2.id.tv_cat_sd_header)).setText(this.
                getString(R_2.string.secondaryDocument_CAPS));
        this.showField((TableRow) this.findViewById(R_2.id.tr_firstName), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_middleName), (TextView) this.findViewById(R_2.id.sep_middleName));
        this.showField((TableRow) this.findViewById(R_2.id.tr_lastName), (TextView) this.findViewById(R_2.id.sep_lastName));
        this.showField((TableRow) this.findViewById(R_2.id.tr_gender), (TextView) this.findViewById(R_2.id.sep_gender));
        this.showField((TableRow) this.findViewById(R_2.id.tr_birthDate), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_birthCity), (TextView) this.findViewById(R_2.id.sep_birthCity));
        this.showField((TableRow) this.findViewById(R_2.id.tr_birthState), (TextView) this.findViewById(R_2.id.sep_birthState));
        this.showField((TableRow) this.findViewById(R_2.id.tr_birthCountry), (TextView) this.findViewById(R_2.id.sep_birthCountry));
        this.showField((TableRow) this.findViewById(R_2.id.tr_residence), (TextView) this.findViewById(R_2.id.sep_residence));
        this.showField((TableRow) this.findViewById(R_2.id.tr_citizenship), (TextView) this.findViewById(R_2.id.sep_citizenship));
        this.showField((TableRow) this.findViewById(R_2.id.tr_street), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_city), (TextView) this.findViewById(R_2.id.sep_city));
        this.showField((TableRow) this.findViewById(R_2.id.tr_state), (TextView) this.findViewById(R_2.id.sep_state));
        this.showField((TableRow) this.findViewById(R_2.id.tr_postalCode), (TextView) this.findViewById(R_2.id.sep_postalCode));
        this.showField((TableRow) this.findViewById(R_2.id.tr_country), (TextView) this.findViewById(R_2.id.sep_country));
        this.showField((TableRow) this.findViewById(R_2.id.tr_phone), (TextView) this.findViewById(R_2.id.sep_phone));
        this.showField((TableRow) this.findViewById(R_2.id.tr_fax), (TextView) this.findViewById(R_2.id.sep_fax));
        this.showField((TableRow) this.findViewById(R_2.id.tr_email), (TextView) this.findViewById(R_2.id.sep_email));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_number), (TextView) this.findViewById(R_2.id.sep_pd_number));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_issuedBy), (TextView) this.findViewById(R_2.id.sep_pd_issuedBy));
        this.showField((TableRow) this.findViewById(R_2.id.tr_pd_expiration), (TextView) this.findViewById(R_2.id.sep_pd_expiration));
        this.showField((TableRow) this.findViewById(R_2.id.tr_sd), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_sd_number), (TextView) this.findViewById(R_2.id.sep_sd_number));
        this.showField((TableRow) this.findViewById(R_2.id.tr_sd_issuedBy), (TextView) this.findViewById(R_2.id.sep_sd_issuedBy));
        this.showField((TableRow) this.findViewById(R_2.id.tr_sd_expiration), (TextView) this.findViewById(R_2.id.sep_sd_expiration));
        // Document defaults match Pax, and the secondary selector now uses the ALL filter because
        // the role becomes All.
        if (!this.isEdit) {
            Contact contact = this.contact;
            Person person = contact != null ? contact.getPerson() : null;
            ArrayList<Document> documents = person != null ? person.getDocuments() : null;
            Document pdDocument = documents != null ? documents.get(0) : null;
            if (pdDocument != null) {
                pdDocument.setType(this.documentTypePassport);
                pdDocument.setTypeId(this.documentTypePassport.getId());
            }
            DocumentType pdType = pdDocument != null ? pdDocument.getType() : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(pdType);
            ((EditText) this.findViewById(R_2.id.et_pd)).setText(pdType.getName());

            Document sdDocument = documents != null ? documents.get(1) : null;
            if (sdDocument != null) {
                sdDocument.setType(this.documentTypeNotProvided);
                sdDocument.setTypeId(this.documentTypeNotProvided.getId());
            }
            DocumentType sdType = sdDocument != null ? sdDocument.getType() : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(sdType);
            ((EditText) this.findViewById(R_2.id.et_sd)).setText(sdType.getName());
        }

        selectedRole = Contact.ContactRole.All;
        manageErrorView();
    }

    /**
     * The operator/owner layout shows only the general and address categories. Middle name,
     * gender, state, postal code, country and fax are hidden. A new contact still gets its
     * document defaults reset, although both document categories are hidden, and the role becomes
     * Operator.
     */
    private void showOpOwFields() {
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_general));
        this.hideCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_birthDetails));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_permanentAddress));
        this.hideCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_primaryDocument));
        this.hideCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_secondaryDocument));
        this.showField((TableRow) this.findViewById(R_2.id.tr_firstName), null);
        this.hideField((TableRow) this.findViewById(R_2.id.tr_middleName), (TextView) this.findViewById(R_2.id.sep_middleName));
        this.showField((TableRow) this.findViewById(R_2.id.tr_lastName), (TextView) this.findViewById(R_2.id.sep_lastName));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_gender), (TextView) this.findViewById(R_2.id.sep_gender));
        this.showField((TableRow) this.findViewById(R_2.id.tr_street), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_city), (TextView) this.findViewById(R_2.id.sep_city));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_state), (TextView) this.findViewById(R_2.id.sep_state));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_postalCode), (TextView) this.findViewById(R_2.id.sep_postalCode));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_country), (TextView) this.findViewById(R_2.id.sep_country));
        this.showField((TableRow) this.findViewById(R_2.id.tr_phone), (TextView) this.findViewById(R_2.id.sep_phone));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_fax), (TextView) this.findViewById(R_2.id.sep_fax));
        this.showField((TableRow) this.findViewById(R_2.id.tr_email), (TextView) this.findViewById(R_2.id.sep_email));
        if (!this.isEdit) {
            Contact contact = this.contact;
            Person person = contact != null ? contact.getPerson() : null;
            ArrayList<Document> documents = person != null ? person.getDocuments() : null;
            Document pdDocument = documents != null ? documents.get(0) : null;
            if (pdDocument != null) {
                pdDocument.setType(this.documentTypePassport);
                pdDocument.setTypeId(this.documentTypePassport.getId());
            }
            DocumentType pdType = pdDocument != null ? pdDocument.getType() : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(pdType);
            ((EditText) this.findViewById(R_2.id.et_pd)).setText(pdType.getName());

            Document sdDocument = documents != null ? documents.get(1) : null;
            if (sdDocument != null) {
                sdDocument.setType(this.documentTypeNotProvided);
                sdDocument.setTypeId(this.documentTypeNotProvided.getId());
            }
            DocumentType sdType = sdDocument != null ? sdDocument.getType() : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(sdType);
            ((EditText) this.findViewById(R_2.id.et_sd)).setText(sdType.getName());
        }

        // With the Operator role, manageDocumentErrors checks neither document, so only validation
        // messages can appear.
        selectedRole = Contact.ContactRole.Operator;
        manageErrorView();
    }

    /**
     * The emergency contact layout shows the general and address categories, with only the name
     * rows and phone visible among the rows it sets.
     */
    private void showEmergFields() {
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_general));
        this.hideCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_birthDetails));
        this.showCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_permanentAddress));
        this.hideCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_primaryDocument));
        this.hideCategory((LinearLayout) this.findViewById(R_2.id.ll_cat_secondaryDocument));
        this.showField((TableRow) this.findViewById(R_2.id.tr_firstName), null);
        this.showField((TableRow) this.findViewById(R_2.id.tr_middleName), (TextView) this.findViewById(R_2.id.sep_middleName));
        this.showField((TableRow) this.findViewById(R_2.id.tr_lastName), (TextView) this.findViewById(R_2.id.sep_lastName));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_gender), (TextView) this.findViewById(R_2.id.sep_gender));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_street), null);
        this.hideField((TableRow) this.findViewById(R_2.id.tr_city), (TextView) this.findViewById(R_2.id.sep_city));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_state), (TextView) this.findViewById(R_2.id.sep_state));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_postalCode), (TextView) this.findViewById(R_2.id.sep_postalCode));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_country), (TextView) this.findViewById(R_2.id.sep_country));
        this.showField((TableRow) this.findViewById(R_2.id.tr_phone), (TextView) this.findViewById(R_2.id.sep_phone));
        // showField made the phone separator visible, so hiding it here leaves the phone row on
        // screen without its separator.
        this.hideSeparator((TextView) this.findViewById(R_2.id.sep_phone));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_fax), (TextView) this.findViewById(R_2.id.sep_fax));
        this.hideField((TableRow) this.findViewById(R_2.id.tr_email), (TextView) this.findViewById(R_2.id.sep_email));
        if (!this.isEdit) {
            Contact contact = this.contact;
            Person person = contact != null ? contact.getPerson() : null;
            ArrayList<Document> documents = person != null ? person.getDocuments() : null;
            Document pdDocument = documents != null ? documents.get(0) : null;
            if (pdDocument != null) {
                pdDocument.setType(this.documentTypePassport);
                pdDocument.setTypeId(this.documentTypePassport.getId());
            }
            DocumentType pdType = pdDocument != null ? pdDocument.getType() : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(pdType);
            ((EditText) this.findViewById(R_2.id.et_pd)).setText(pdType.getName());

            Document sdDocument = documents != null ? documents.get(1) : null;
            if (sdDocument != null) {
                sdDocument.setType(this.documentTypeNotProvided);
                sdDocument.setTypeId(this.documentTypeNotProvided.getId());
            }
            DocumentType sdType = sdDocument != null ? sdDocument.getType() : null;
            kotlin.jvm.internal.Intrinsics.checkNotNull(sdType);
            ((EditText) this.findViewById(R_2.id.et_sd)).setText(sdType.getName());
        }

        // Like Operator, EmergencyContact is not checked for document expiry.
        selectedRole = Contact.ContactRole.EmergencyContact;
        manageErrorView();
    }

    /**
     * Rebuilds missingFieldsList from the contact's messages for selectedRole, then adds the
     * document expiry results on top. This is the single revalidation entry point called by the
     * listeners, layouts and selector results.
     */
    private void manageErrorView() {
        Contact contact = this.contact;
        this.missingFieldsList = String.valueOf(contact != null ? contact.getValidationMessages(this.selectedRole) : null);
        this.manageDocumentErrors();
    }

    /**
     * Shows the error bar and its icon, then sums up the first entry that follows a "-" in
     * missingFieldsList. Expiry lines start with a bullet, not a dash, so when they are the only
     * entries the text set by manageDocumentErrors stays. For example, "-Email" followed by a line
     * break and "-Phone" yields "Email", which becomes "Email Missing".
     */
    private void manageErrorMessage() {
        if (this.missingFieldsList.length() > 0) {
            if (((ConstraintLayout) this.findViewById(R_2.id.cl_errorView)).getVisibility() != View.VISIBLE) {
                ((ConstraintLayout) this.findViewById(R_2.id.cl_errorView)).setVisibility(View.VISIBLE);
            }

            if (((ImageView) this.findViewById(R_2.id.iv_error)).getVisibility() != View.VISIBLE) {
                ((ImageView) this.findViewById(R_2.id.iv_error)).setVisibility(View.VISIBLE);
            }

            if (kotlin.text.StringsKt.contains(this.missingFieldsList, "-", false)) {
                // Show only the first listed entry, the text between the first "-" and the next line break
                int dashIndex = kotlin.text.StringsKt.indexOf(this.missingFieldsList, "-", 0, false);
                // Takes everything after the first dash, then cuts it at the first line break
                // found from the dash onward, if there is one.
                String errorMessage = this.missingFieldsList.substring(dashIndex + 1);
                if (kotlin.text.StringsKt.contains(errorMessage, "\n", false)) {
                    errorMessage = this.missingFieldsList.substring(dashIndex + 1,
                            kotlin.text.StringsKt.indexOf(this.missingFieldsList, "\n", dashIndex, false));
                }

                ((TextView) this.findViewById(R_2.id.tv_error)).setTextColor(this.mContext.getResources().getColor(R_2.color.Red));
                TextView errorView = (TextView) this.findViewById(R_2.id.tv_error);
                // Entries containing "is" anywhere are shown unchanged. A bare "First Name", in
                // any case, gets " is too short" appended, and any other bare name gets "
                // Missing".
                if (!kotlin.text.StringsKt.contains(errorMessage, "is", false)) {
                    if (kotlin.text.StringsKt.equals(errorMessage, "First Name", true)) {
                        errorMessage = errorMessage + " is too short";
                    } else {
                        errorMessage = errorMessage + " Missing";
                    }
                }

                errorView.setText(errorMessage);
            }
        }
    }

    /**
     * Checks the expiry of both documents for the roles that show them and reports it in three
     * places. The expiration titles turn red or yellow, the bar text changes only when there are
     * no validation messages, and the message is prepended to missingFieldsList for the alert.
     * Requires documents with at least two entries; a null list throws NullPointerException.
     */
    private void manageDocumentErrors() {
        Contact contact = this.contact;
        Person person = contact != null ? contact.getPerson() : null;
        ArrayList<Document> documents = person != null ? person.getDocuments() : null;
        kotlin.jvm.internal.Intrinsics.checkNotNull(documents);
        Document pdDocument = documents.get(0);
        Document sdDocument = documents.get(1);

        // The primary status is always read, but the secondary one only when an expiration is set;
        // otherwise it stays null and matches neither branch.
        Document.ExpirationStatus pdExpirationStatus = pdDocument.getExpirationStatus();
        Document.ExpirationStatus sdExpirationStatus;
        if (sdDocument.getExpiration() != null) {
            sdExpirationStatus = sdDocument.getExpirationStatus();
        } else {
            sdExpirationStatus = null;
        }

        String sdErrorMessage = "";
        boolean sdIsWarning = false;
        // Secondary expiry counts only for Pilot and All, the two roles whose layouts show the
        // secondary document.
        if (this.selectedRole == Contact.ContactRole.Pilot || this.selectedRole == Contact.ContactRole.All) {
            DocumentType sdType = sdDocument.getType();
            String sdTypeName = sdType != null ? sdType.getName() : null;
            if (sdExpirationStatus == Document.ExpirationStatus.Expired) {
                sdErrorMessage = String.format(this.mContext.getResources().getString(R_2.string.isExpired),
                        sdTypeName);
                // Both documents compare against the list as it stood before the prepending below,
                // so they test the same condition. If both have messages, the primary one is set
                // later and is the one left in the bar.
                if (this.missingFieldsList.length() == 0) {
                    ((TextView) this.findViewById(R_2.id.tv_error)).setText(sdErrorMessage);
                    ((TextView) this.findViewById(R_2.id.tv_error)).setTextColor(this.mContext.getResources().getColor(R_2.color.Red));
                }

                ((AppCompatTextView) this.findViewById(R_2.id.ttl_sd_expiration)).setTextColor(this.mContext.getResources().getColor(R_2.color.Red));
            } else if (sdExpirationStatus == Document.ExpirationStatus.WillBeExpiredSoon) {
                // The willBeExpired text takes the type name and then the day count from
                // getExpiringInDays.
                sdErrorMessage = String.format(this.mContext.getResources().getString(R_2.string.willBeExpired),
                        sdTypeName, Integer.valueOf(sdDocument.getExpiringInDays()));
                if (this.missingFieldsList.length() == 0) {
                    ((TextView) this.findViewById(R_2.id.tv_error)).setText(sdErrorMessage);
                    ((TextView) this.findViewById(R_2.id.tv_error)).setTextColor(this.mContext.getResources().getColor(R_2.color.Yellow));
                }

                ((AppCompatTextView) this.findViewById(R_2.id.ttl_sd_expiration)).setTextColor(this.mContext.getResources().getColor(R_2.color.Yellow));
                sdIsWarning = true;
            }
        }

        String pdErrorMessage = "";
        // Starts from the secondary result, so the icon turns yellow when either document is
        // expiring soon and red in every other case.
        boolean isWarning = sdIsWarning;
        // Primary expiry counts for Pax, Pilot, Crew and All. For Operator and EmergencyContact,
        // neither document is checked.
        if (this.selectedRole == Contact.ContactRole.Pax || this.selectedRole == Contact.ContactRole.Pilot
                || this.selectedRole == Contact.ContactRole.Crew || this.selectedRole == Contact.ContactRole.All) {
            DocumentType pdType = pdDocument.getType();
            String pdTypeName = pdType != null ? pdType.getName() : null;
            if (pdExpirationStatus == Document.ExpirationStatus.Expired) {
                pdErrorMessage = String.format(this.mContext.getResources().getString(R_2.string.isExpired),
                        pdTypeName);
                if (this.missingFieldsList.length() == 0) {
                    ((TextView) this.findViewById(R_2.id.tv_error)).setText(pdErrorMessage);
                    ((TextView) this.findViewById(R_2.id.tv_error)).setTextColor(this.mContext.getResources().getColor(R_2.color.Red));
                }

                ((AppCompatTextView) this.findViewById(R_2.id.ttl_pd_expiration)).setTextColor(this.mContext.getResources().getColor(R_2.color.Red));
            } else if (pdExpirationStatus == Document.ExpirationStatus.WillBeExpiredSoon) {
                pdErrorMessage = String.format(this.mContext.getResources().getString(R_2.string.willBeExpired),
                        pdTypeName, Integer.valueOf(pdDocument.getExpiringInDays()));
                if (this.missingFieldsList.length() == 0) {
                    ((TextView) this.findViewById(R_2.id.tv_error)).setText(pdErrorMessage);
                    ((TextView) this.findViewById(R_2.id.tv_error)).setTextColor(this.mContext.getResources().getColor(R_2.color.Yellow));
                }

                ((AppCompatTextView) this.findViewById(R_2.id.ttl_pd_expiration)).setTextColor(this.mContext.getResources().getColor(R_2.color.Yellow));
                isWarning = true;
            }
        }

        ((ImageView) this.findViewById(R_2.id.iv_error)).setImageResource(
                isWarning ? R_2.drawable.ic_info_yellow : R_2.drawable.ic_info_red);

        // When there is no message, the title goes back to the normal text colour, undoing any red
        // or yellow left from an earlier run.
        if (pdErrorMessage.length() > 0) {
            ((ConstraintLayout) this.findViewById(R_2.id.cl_errorView)).setVisibility(View.VISIBLE);
            ((ImageView) this.findViewById(R_2.id.iv_error)).setVisibility(View.VISIBLE);
        } else {
            ((AppCompatTextView) this.findViewById(R_2.id.ttl_pd_expiration)).setTextColor(this.mContext.getResources().getColor(R_2.color.primaryTextColor));
        }

        if (sdErrorMessage.length() > 0) {
            ((ConstraintLayout) this.findViewById(R_2.id.cl_errorView)).setVisibility(View.VISIBLE);
            ((ImageView) this.findViewById(R_2.id.iv_error)).setVisibility(View.VISIBLE);
        } else {
            ((AppCompatTextView) this.findViewById(R_2.id.ttl_sd_expiration)).setTextColor(this.mContext
                    .getResources().getColor(R_2.color.primaryTextColor));
        }

        // The secondary line is prepended first and the primary second, so the primary ends up on
        // top. For example, the list "-Email" with both documents expired becomes the primary
        // line, then the secondary line, then "-Email". The contains check skips a line whose text
        // is already present.
        if (sdErrorMessage.length() > 0 && !kotlin.text.StringsKt.contains(this.missingFieldsList, sdErrorMessage, false)) {
            this.missingFieldsList = "\u25cf " + sdErrorMessage + "\n" + this.missingFieldsList;
        }

        if (pdErrorMessage.length() > 0 && !kotlin.text.StringsKt.contains(this.missingFieldsList, pdErrorMessage, false)) {
            this.missingFieldsList = "\u25cf " + pdErrorMessage + "\n" + this.missingFieldsList;
        }

        // With nothing to report, the bar text is cleared. An edited contact hides only the icon
        // and keeps the bar, while a new contact hides the whole bar. In all other cases
        // manageErrorMessage builds the summary.
        if (this.missingFieldsList.length() == 0 && sdErrorMessage.length() == 0 && pdErrorMessage.length() == 0) {
            ((TextView) this.findViewById(R_2.id.tv_error)).setText("");
            if (this.isEdit) {
                ((ImageView) this.findViewById(R_2.id.iv_error)).setVisibility(View.GONE);
            } else {
                ((ConstraintLayout) this.findViewById(R_2.id.cl_errorView)).setVisibility(View.GONE);
            }
        } else {
            this.manageErrorMessage();
        }
    }

    /**
     * Handles results from both selector kinds. An OK result with no data shows a retry toast.
     * Document-type results go to index 0 or 1, and country results go to the slot named by the
     * request code. A cancel, or an OK result without a country extra, reaches the clearing code
     * at the end; other result codes are ignored.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) {
                Toast toast = Toast.makeText(this, "Some error occurred, please retry.", Toast.LENGTH_LONG);
                toast.show();
                return;
            }

            if (requestCode == this.ACTION_SELECT_PD_DOC_TYPE || requestCode == this.ACTION_SELECT_SD_DOC_TYPE) {
                DocumentType documentType = (DocumentType) data.getSerializableExtra("documentType");
                // An OK result without a documentType extra changes nothing and does not
                // revalidate.
                if (documentType == null) {
                    return;
                }
                // Request code 7 maps to documents index 0 and code 8 to index 1, which also
                // chooses et_pd or et_sd for the name.
                int index = requestCode == this.ACTION_SELECT_PD_DOC_TYPE ? 0 : 1;
                Contact contact = this.contact;
                Person person = contact != null ? contact.getPerson() : null;
                ArrayList<Document> documents = person != null ? person.getDocuments() : null;
                Document document = documents != null ? documents.get(index) : null;
                if (document != null) {
                    // Both the object and its id are set, so the stored type and typeId agree.
                    document.setType(documentType);
                    document.setTypeId(documentType.getId());
                }
                ((EditText) this.findViewById(index == 0 ? R_2.id.et_pd : R_2.id.et_sd))
                        .setText(documentType.getName());
                this.manageErrorView();
                return;
            }

            Country country = (Country) data.getSerializableExtra("country");
            if (country != null) {
                Contact contact = this.contact;
                Person person = contact != null ? contact.getPerson() : null;
                // Each code stores the country object and its id on the contact, the person or one
                // of the documents. The name shown is read back from the stored country.
                if (requestCode == this.ACTION_SELECT_COUNTRY) {
                    if (contact != null) {
                        contact.setCountry(country);
                        contact.setCountryId(country.getId());
                    }
                    Country selected = contact != null ? contact.getCountry() : null;
                    ((EditText) this.findViewById(R_2.id.et_country))
                            .setText(selected != null ? selected.getName() : null);
                } else if (requestCode == this.ACTION_SELECT_BIRTH_COUNTRY) {
                    if (person != null) {
                        person.setCountry(country);
                        person.setCountryId(country.getId());
                    }
                    Country selected = person != null ? person.getCountry() : null;
                    ((EditText) this.findViewById(R_2.id.et_birthCountry))
                            .setText(selected != null ? selected.getName() : null);
                } else if (requestCode == this.ACTION_SELECT_RESIDENCE_COUNTRY) {
                    if (person != null) {
                        person.setResidence(country);
                        person.setResidenceId(country.getId());
                    }
                    Country selected = person != null ? person.getResidence() : null;
                    ((EditText) this.findViewById(R_2.id.et_residence))
                            .setText(selected != null ? selected.getName() : null);
                } else if (requestCode == this.ACTION_SELECT_CITIZENSHIP_COUNTRY) {
                    if (person != null) {
                        person.setCitizenship(country);
                        person.setCitizenshipId(country.getId());
                    }
                    Country selected = person != null ? person.getCitizenship() : null;
                    ((EditText) this.findViewById(R_2.id.et_citizenship))
                            .setText(selected != null ? selected.getName() : null);
                } else if (requestCode == this.ACTION_SELECT_PD_ISSUED_BY_COUNTRY) {
                    ArrayList<Document> documents = person != null ? person.getDocuments() : null;
                    Document document = documents != null ? documents.get(0) : null;
                    if (document != null) {
                        document.setCountry(country);
                        document.setCountryId(country.getId());
                    }
                    Country selected = document != null ? document.getCountry() : null;
                    ((EditText) this.findViewById(R_2.id.et_pd_issuedBy))
                            .setText(selected != null ? selected.getName() : null);
                } else if (requestCode == this.ACTION_SELECT_SD_ISSUED_BY_COUNTRY) {
                    ArrayList<Document> documents = person != null ? person.getDocuments() : null;
                    Document document = documents != null ? documents.get(1) : null;
                    if (document != null) {
                        document.setCountry(country);
                        document.setCountryId(country.getId());
                    }
                    Country selected = document != null ? document.getCountry() : null;
                    ((EditText) this.findViewById(R_2.id.et_sd_issuedBy))
                            .setText(selected != null ? selected.getName() : null);
                } else {
                    // A country result for an unrecognised request code is dropped without
                    // revalidating.
                    return;
                }
                this.manageErrorView();
                return;
            }
        } else if (resultCode != RESULT_CANCELED) {
            return;
        }

        // No country chosen: reset the matching country to an empty one
        int clearedViewId;
        // For the two document-type codes none of the branches below matches, so a cancelled type
        // selection returns without changes.
        Contact contact = this.contact;
        Person person = contact != null ? contact.getPerson() : null;
        if (requestCode == this.ACTION_SELECT_COUNTRY) {
            if (contact != null) {
                // The new Country object and the id taken from another new Country replace the
                // previous choice, and the text field is emptied below.
                contact.setCountry(new Country());
                contact.setCountryId(new Country().getId());
            }
            clearedViewId = R_2.id.et_country;
        } else if (requestCode == this.ACTION_SELECT_BIRTH_COUNTRY) {
            if (person != null) {
                person.setCountry(new Country());
                person.setCountryId(new Country().getId());
            }
            clearedViewId = R_2.id.et_birthCountry;
        } else if (requestCode == this.ACTION_SELECT_RESIDENCE_COUNTRY) {
            if (person != null) {
                person.setResidence(new Country());
                person.setResidenceId(new Country().getId());
            }
            clearedViewId = R_2.id.et_residence;
        } else if (requestCode == this.ACTION_SELECT_CITIZENSHIP_COUNTRY) {
            if (person != null) {
                person.setCitizenship(new Country());
                person.setCitizenshipId(new Country().getId());
            }
            clearedViewId = R_2.id.et_citizenship;
        } else if (requestCode == this.ACTION_SELECT_PD_ISSUED_BY_COUNTRY) {
            ArrayList<Document> documents = person != null ? person.getDocuments() : null;
            Document document = documents != null ? documents.get(0) : null;
            if (document != null) {
                document.setCountry(new Country());
                document.setCountryId(new Country().getId());
            }
            clearedViewId = R_2.id.et_pd_issuedBy;
        } else if (requestCode == this.ACTION_SELECT_SD_ISSUED_BY_COUNTRY) {
            ArrayList<Document> documents = person != null ? person.getDocuments() : null;
            Document document = documents != null ? documents.get(1) : null;
            if (document != null) {
                document.setCountry(new Country());
                document.setCountryId(new Country().getId());
            }
            clearedViewId = R_2.id.et_sd_issuedBy;
        } else {
            return;
        }

        ((EditText) this.findViewById(clearedViewId)).setText("");
        // Revalidates so that a cleared country shows up in missingFieldsList if the role requires
        // it.
        this.manageErrorView();
    }

    /**
     * Any exception, for example when the receiver was never registered or is already
     * unregistered, is caught and ignored so that onDestroy can continue.
     */
    public final void unRegisterReceiver(BroadcastReceiver receiver) {
        try {
            this.unregisterReceiver(receiver);
        } catch (Exception e) {
        }

    }

    /**
     * Confirms the share with a short toast; the returned id is not shown.
     */
    @Override public void onContactShared(String id) {
        Toast toast = Toast.makeText(this, "Contact shared", Toast.LENGTH_SHORT);

        toast.show();
    }

    /**
     * Reuses the saving overlay with the sending text; hideProgress hides the same overlay.
     */
    @Override public void showSharingProgress() {
        ((TextView) this.findViewById(R_2.id.loadingMessage)).setText(R_2.string.sending);
        ((LinearLayout) this.findViewById(R_2.id.loading)).setVisibility(View.VISIBLE);
    }

    /**
     * Unregisters before super.onDestroy so the receiver does not outlive the activity.
     */
    @Override protected void onDestroy() {
        this.unRegisterReceiver(this.shareContactListener);
        super.onDestroy();
    }

    /**
     * Reads the "email" extra, which is null when the intent or the extra is missing. It then asks
     * the share presenter to share the current contact's id with that address; without a contact
     * the id is null.
     */
    private final BroadcastReceiver shareContactListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String email = intent != null ? intent.getStringExtra("email") : null;
            SharePersonContract.Presenter sharePresenter = PersonActivity.this.getSharePresenter();
            Contact contact = PersonActivity.this.contact;

            sharePresenter.sharePerson(email, contact != null ? contact.getId() : null);
        }
    };

    /**
     * The same action string that onCreate registers the receiver for.
     */
    public static final String ACTION_SHARE_CONTACT = "ACTION_SHARE_CONTACT";
    public static final Companion Companion = new Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);

    /**
     * Has no members of its own; the static instance above is the only object made from it.
     */
    public static final class Companion {

        private Companion() {
        }

        /**
         * Delegates to the private constructor; the marker argument is not used.
         */
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Configures the alert built in checkIfFirstTime: it sets the welcome title and adds an OK
     * button.
     */
    final class FirstTimeAlert extends kotlin.jvm.internal.Lambda implements Function1 {
        FirstTimeAlert() {
            super(1);
        }

        @Override
        public Object invoke(Object alert) {
            // The untyped invoke that Function1 requires casts its argument and forwards it to the
            // typed overload, then returns Unit.
            this.invoke((org.jetbrains.anko.AlertBuilder) alert);
            return Unit.INSTANCE;
        }

        public final void invoke(org.jetbrains.anko.AlertBuilder alert) {
            String title = PersonActivity.this.getString(R_2.string.welcome);

            alert.setTitle(title);
            // The flag is saved only when OK is pressed. Dismissing the alert any other way leaves
            // it false, so the alert shows again next time.
            alert.positiveButton(R_2.string.ok, new Function1() {
                @Override
                public Object invoke(Object dialog) {
                    this.invoke((DialogInterface) dialog);
                    return Unit.INSTANCE;
                }

                public final void invoke(DialogInterface dialog) {
                    // After saving the flag, this focuses the first name and opens the keyboard,
                    // as onCreate does for a new contact, but here for any contact.
                    Preferences.Companion.save(PersonActivity.this.getMContext(),
                            "PERSON_DETAILS_ALERT_SHOWN", true);
                    ((EditText) PersonActivity.this.findViewById(R_2.id.et_firstName))
                            .requestFocus();
                    AppConstants.Companion.showKeyboard(PersonActivity.this.getMContext());
                }
            });
        }
    }
}
