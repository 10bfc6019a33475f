/*
 * Lets the user add a company contact or edit an existing one, then saves it through a presenter.
 * onCreate reads an optional "contact" and "position" from the Intent; a contact present means
 * edit mode, and none means a fresh one is created. TextWatchers copy every edit straight into
 * that contact object. A country chosen in the selector screen comes back through
 * onActivityResult. On save the presenter validates the name and sends ADD or UPDATE. On success
 * navigateToList writes the contact into the cached company list in Preferences and flags the
 * session screen to reload from that cache.
 */
package net.valrozo.valrozo.ui.companyList.company;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.data.remote.response.pojo.model.Company;
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.ui.navigation.SessionActivity;
import net.valrozo.valrozo.ui.selectors.selectCountry.SelectCountryActivity;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.anko.AndroidDialogsKt;
import org.jetbrains.anko.internals.AnkoInternals;

public final class CompanyActivity extends AppCompatActivity implements CompanyContract.View {

    /**
     * The same object as this, kept under a separate name for calls that take a Context.
     */
    private final CompanyActivity mContext = this;

    @NotNull
    public CompanyContract.Presenter presenter;

    /**
     * The one contact being edited. Watchers, the country result and the save action all write to
     * or read this same instance.
     */
    private Contact contact;
    /**
     * Index of the contact in the cached company list. It is -1 when the Intent had no "position"
     * and null only when there was no Intent.
     */
    private Integer clickedPosition;
    /**
     * Decided once in onCreate. It chooses UPDATE or ADD, the saving or creating progress text,
     * and whether the cache entry is replaced or appended.
     */
    private boolean isEdit;

    private final int ACTION_SELECT_COUNTRY = 1;

    @NotNull
    @Override
    public CompanyContract.Presenter getPresenter() {
        // Throws if read before setPresenter runs at the end of onCreate.
        CompanyContract.Presenter presenter = this.presenter;
        if (presenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        return presenter;
    }

    @Override
    public void setPresenter(@NotNull CompanyContract.Presenter presenter) {
        Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.presenter = presenter;
    }

    private final void changeCompaniesCache(Contact contact) {
        // Edits the stored list, then saves it back. When editing, the Intent must have supplied a
        // position inside the list, because ArrayList.set throws for -1 or any index past the end.
        ArrayList<Contact> companies = Preferences.Companion.getCompanies(mContext);
        if (isEdit) {
            Integer position = clickedPosition;
            Intrinsics.checkNotNull(position);
            Intrinsics.checkNotNull(contact);
            companies.set(position.intValue(), contact);
        } else {
            Intrinsics.checkNotNull(contact);
            companies.add(contact);
        }
        Preferences.Companion.saveCompanies(companies, mContext);
        // Raised after every save, whether the contact was added or updated.
        Preferences.Companion.save(mContext, "CONTACT_UPDATED", true);
    }

    private final void fillData() {
        // Null values reach setText, which leaves those fields empty. These setText calls also
        // fire the watchers registered earlier, which write the same values back into contact.
        Company company = contact != null ? contact.getCompany() : null;
        ((EditText) findViewById(R.id.et_name)).setText(company != null ? company.getName() : null);
        ((EditText) findViewById(R.id.et_street)).setText(contact != null ? contact.getStreet() : null);
        ((EditText) findViewById(R.id.et_city)).setText(contact != null ? contact.getCity() : null);
        ((EditText) findViewById(R.id.et_state)).setText(contact != null ? contact.getState() : null);
        ((EditText) findViewById(R.id.et_postalCode)).setText(contact != null ? contact.getPostalCode() : null);
        Country country = contact != null ? contact.getCountry() : null;
        ((EditText) findViewById(R.id.et_country)).setText(country != null ? country.getName() : null);
        ((EditText) findViewById(R.id.et_phone)).setText(contact != null ? contact.getPhone() : null);
        ((EditText) findViewById(R.id.et_fax)).setText(contact != null ? contact.getFax() : null);
        ((EditText) findViewById(R.id.et_email)).setText(contact != null ? contact.getEmail() : null);
    }

    private final void initData(Intent intent) {
        contact = (Contact) (intent != null ? intent.getSerializableExtra("contact") : null);
        // getIntExtra falls back to -1 when no "position" extra was sent.
        clickedPosition = (intent != null) ? Integer.valueOf(intent.getIntExtra("position", -1)) : null;
    }

    private final void initListeners() {
        ((EditText) findViewById(R.id.et_name)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            // The watchers read the contact field on every change rather than capturing it. That
            // is why they reach the new Contact created in onCreate after they were registered.
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                Company company = contact != null ? contact.getCompany() : null;
                if (company != null) {
                    company.setName(String.valueOf(charSequence));
                }
                // An empty name turns the name title red; typing anything turns it back to the
                // normal text colour.
                if ((charSequence != null ? charSequence.length() : 0) > 0) {
                    ((AppCompatTextView) findViewById(R.id.ttl_name)).setTextColor(getResources().getColor(R.color.primaryTextColor));
                } else {
                    ((AppCompatTextView) findViewById(R.id.ttl_name)).setTextColor(getResources().getColor(R.color.Red));
                }
            }
        });
        // Each setter reference fits ContactField, because a Contact setter taking a String
        // matches set(Contact, String).
        watch(R.id.et_street, Contact::setStreet);
        watch(R.id.et_city, Contact::setCity);
        watch(R.id.et_state, Contact::setState);
        watch(R.id.et_postalCode, Contact::setPostalCode);
        watch(R.id.et_phone, Contact::setPhone);
        watch(R.id.et_fax, Contact::setFax);
        watch(R.id.et_email, Contact::setEmail);
        ((TextView) findViewById(R.id.ovrl_country)).setOnClickListener((view) -> {
            Intent intent = new Intent(mContext, SelectCountryActivity.class);
            intent.putExtra("country", contact != null ? contact.getCountry() : null);
            startActivityForResult(intent, ACTION_SELECT_COUNTRY);
        });
    }

    /**
     * Lets watch take any Contact String setter as a plain method reference.
     */
    private interface ContactField {
        void set(Contact contact, String text);
    }

    // Keeps a field of the contact in step with its EditText
    private final void watch(int id, ContactField field) {
        ((EditText) findViewById(id)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Edits made while contact is null are dropped rather than stored.
                if (contact != null) {
                    field.set(contact, String.valueOf(charSequence));
                }
            }
        });
    }

    private final void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        Company company = contact != null ? contact.getCompany() : null;
        // The title is set once from the name at creation; typing a new name does not change it.
        toolbar.setTitle(company != null ? company.getName() : null);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener((view) -> {
            CompanyActivity.this.onBackPressed();
        });
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.r2c, R.anim.c2l);
        setContentView(R.layout.activity_company);
        initData(getIntent());
        initToolbar();
        initListeners();
        // A contact arriving in the Intent is the only thing that sets edit mode.
        if (contact != null) {
            isEdit = true;
            fillData();
        } else {
            isEdit = false;
            contact = new Contact().initEmptyCompany(mContext);
            // A new contact may already carry a country, so its name is shown right away.
            Country country = contact.getCountry();
            ((EditText) findViewById(R.id.et_country)).setText(country != null ? country.getName() : null);
            // Focus and keyboard are requested 300 ms later, after onCreate has returned, so the
            // name field is ready when the user starts typing.
            new Handler(Looper.myLooper()).postDelayed(() -> {
                ((EditText) CompanyActivity.this.findViewById(R.id.et_name)).requestFocus();
                AppConstants.Companion.showKeyboard(CompanyActivity.this.mContext);
            }, 300);
        }

        // The presenter is set last, but every presenter call comes later from menu actions, so
        // none runs before this line.
        setPresenter(new CompanyPresenter(this,
                new CompanyInteractor(mContext)));
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        Intrinsics.checkNotNullExpressionValue(menuInflater, "menuInflater");
        menuInflater.inflate(R.menu.option_save, menu);

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Integer num = menuItem != null ? Integer.valueOf(menuItem.getItemId()) : null;
        // Menu items other than save go to the default handling.
        if (num == null || num.intValue() != R.id.action_save) {
            return super.onOptionsItemSelected(menuItem);
        }
        EditText editText = (EditText) findViewById(R.id.et_name);
        Intrinsics.checkNotNullExpressionValue(editText, "et_name");
        // When the name is invalid nothing is sent. True is still returned, so the tap counts as
        // handled.
        if (getPresenter().isCompanyValid(mContext, editText)) {
            if (isEdit) {
                getPresenter().setCompany(contact, CompanyPresenter.Action.UPDATE);
            } else {
                getPresenter().setCompany(contact, CompanyPresenter.Action.ADD);
            }
        }

        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != ACTION_SELECT_COUNTRY) {
            return;
        }
        // Only OK and CANCELED are handled. Cancel also reaches the empty-country branch, so
        // backing out of the selector clears any country chosen before.
        if (resultCode != RESULT_OK && resultCode != RESULT_CANCELED) {
            return;
        }
        Country picked = (resultCode == RESULT_OK && intent != null)
                ? (Country) intent.getSerializableExtra("country") : null;
        // No country chosen: an empty one, whose empty name clears the field
        Country country = picked != null ? picked : new Country();
        if (contact != null) {
            contact.setCountry(country);
            // The id is copied as well, so the contact's country and its id always match after a
            // pick.
            contact.setCountryId(country.getId());
        }
        ((EditText) findViewById(R.id.et_country)).setText(country.getName());
    }

    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden, and the closing animation replaces the default one.
        AppConstants.Companion.hideKeyboard(mContext);
        finish();
        overridePendingTransition(R.anim.l2c, R.anim.c2r);
    }

    public void showError(String str) {
        Intrinsics.checkNotNullParameter(str, "error");
        // Shows the presenter's message in a dialog titled with the error string.
        AndroidDialogsKt.alert(this, str, mContext.getString(R.string.error), null).show();
    }

    public void showProgress() {
        AppConstants.Companion.hideKeyboard(mContext);
        ((TextView) findViewById(R.id.loadingMessage)).setText(isEdit ? R.string.saving : R.string.creating);
        ((LinearLayout) findViewById(R.id.loading)).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        ((LinearLayout) findViewById(R.id.loading)).setVisibility(View.GONE);
    }

    public void navigateToList(Contact contact) {
        // The cache is updated before leaving, so the session screen finds the new data when it
        // reloads from the cache.
        changeCompaniesCache(contact);
        SessionActivity.Companion.setRefreshCompaniesUsingCache(true);
        onBackPressed();
    }

    public void onInvalidToken() {
        // Stored user details are cleared and every activity in the task is closed. Sign-in then
        // opens as the only screen.
        Preferences.Companion.clearUserDetails(mContext);
        finishAffinity();
        Intent intent = AnkoInternals.createIntent(this, SignInActivity.class, new Pair[0]);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
