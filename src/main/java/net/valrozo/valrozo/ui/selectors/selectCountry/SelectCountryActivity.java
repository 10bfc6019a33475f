/*
 * Shows a selectable list of countries and returns the user's choice to the calling activity.
 * onCreate attaches a presenter backed by an interactor, reads any preselected country from the
 * intent's "country" extra, and sets up the toolbar, pull-to-refresh and list. Countries come from
 * the cached copy in preferences or, when that is empty, from the presenter. showCountries moves
 * three featured ids to the top, builds the adapter, caches the list and scrolls to the selection.
 * Back, the toolbar icon and tapping a country all return the adapter's selection with RESULT_OK,
 * while the action_none menu item cancels instead.
 */
package net.valrozo.valrozo.ui.selectors.selectCountry;

import org.jetbrains.anko.AndroidDialogsKt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager;

import kotlin.Pair;
import kotlin.Unit;

public final class SelectCountryActivity extends AppCompatActivity implements SelectCountryContract.View
{
    private ArrayList<Country> countries = new ArrayList();

    /**
     * Starts as the intent extra, is handed to each new adapter as its initial selection, and is
     * overwritten from the adapter when the screen closes.
     */
    private Country selectedCountry;

    private final Context mContext = this;

    private SelectCountryAdapter selectCountryAdapter;

    /**
     * Must be set before getPresenter is used; onCreate sets it before initList can call start().
     */
    public SelectCountryContract.Presenter presenter;

    public RecyclerView rv_list;

    public static final String COUNTRY = "country";

    public static final Companion Companion = new Companion(null);

    private void initToolbar() {
        Toolbar toolbar = this.findViewById(R_2.id.toolbar);
        this.setSupportActionBar(toolbar);
        toolbar.setTitle("");
        // The navigation icon acts as save: its click goes through onBackPressed, which returns
        // the selection with RESULT_OK rather than cancelling.
        toolbar.setNavigationIcon(R_2.drawable.ic_save);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                SelectCountryActivity.this.onBackPressed();
            }
        });
    }

    private void initSwipeRefresh() {
        ((SwipeRefreshLayout)this.findViewById(R_2.id.srl_list)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // The pull spinner is stopped at once, and the list is emptied and reloaded through
            // the presenter instead.
            public void onRefresh() {
                ((SwipeRefreshLayout)SelectCountryActivity.this.findViewById(R_2.id.srl_list)).setRefreshing(false);
                // Clearing also drops the adapter, so a back press before new data arrives falls
                // back to the stored selectedCountry.
                SelectCountryActivity.this.clearCountryList();
                SelectCountryActivity.this.getPresenter().start();
            }
        });
        ((SwipeRefreshLayout)this.findViewById(R_2.id.srl_list)).setColorSchemeResources(new int[]{R_2.color.colorAccent, R_2.color.colorPrimary, R_2.color.Green});
        ((SwipeRefreshLayout)this.findViewById(R_2.id.srl_list)).setDistanceToTriggerSync((int)AppConstants.Companion.convertDP2PX(this.mContext, 200.0F));
        ((SwipeRefreshLayout)this.findViewById(R_2.id.srl_list)).setSlingshotDistance((int)AppConstants.Companion.convertDP2PX(this.mContext, 100.0F));
    }

    private void initList() {
        this.setRv_list(this.findViewById(R_2.id.rv_list));
        this.getRv_list().setLayoutManager(new WrapContentLinearLayoutManager(this.mContext));
        this.getRv_list().addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(this.mContext, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
        ArrayList<Country> countryList = Preferences.Companion.getCountries(this.mContext);
        // An empty cache means a load through the presenter; otherwise the cached list is shown
        // without a request.
        if(countryList.size() == 0)
            this.getPresenter().start();
        else
            this.showCountries(countryList);

        // This adapter replaces any adapter showCountries just set. It shares this.countries,
        // which holds the reordered list on the cached path and stays empty on the load path until
        // showCountries runs.
        this.selectCountryAdapter = new SelectCountryAdapter(this.countries, this.selectedCountry, new kotlin.jvm.functions.Function0() {
            public Object invoke() {
                this.invokeOnCountrySelected();
                return Unit.INSTANCE;
            }

            public final void invokeOnCountrySelected() {
                // Picking a country closes the screen at once, through the same path as back.
                SelectCountryActivity.this.onCountrySelected();
            }
        });
        this.getRv_list().setAdapter(this.selectCountryAdapter);
    }

    /**
     * The list is cleared in place and the old adapter notified before it is dropped, so the
     * RecyclerView shows nothing until a new adapter is set.
     */
    private void clearCountryList() {
        if(this.countries != null)
            this.countries.clear();

        if(this.selectCountryAdapter != null)
            this.selectCountryAdapter.notifyDataSetChanged();

        this.selectCountryAdapter = null;
    }

    public final Country getSelectedCountry() {
        return this.selectedCountry;
    }

    public final void setSelectedCountry(Country selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    private void onCountrySelected() {
        this.onBackPressed();
    }

    public void setPresenter(SelectCountryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public SelectCountryContract.Presenter getPresenter() {
        SelectCountryContract.Presenter presenter = this.presenter;
        if(presenter != null)
            return presenter;
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("presenter");
        return null;
    }

    public void showProgress() {
        LinearLayout loading = this.findViewById(R_2.id.loading);
        loading.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        LinearLayout loading = this.findViewById(R_2.id.loading);
        loading.setVisibility(View.GONE);
    }

    public void onInvalidToken() {
        Preferences.Companion.clearUserDetails(this.mContext);
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, then sign-in is started.
        this.finishAffinity();
        Intent intent = org.jetbrains.anko.internals.AnkoInternals.createIntent(this, SignInActivity.class, new Pair[0]);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
    }

    public void showCountries(ArrayList<Country> countryList) {
        ArrayList<Country> features = new ArrayList<>();
        ArrayList<Country> countriesTemp = new ArrayList<>(countryList);

        // Pull the three featured countries out of the list
        if(countryList != null) {
            // Iterates over a copy while removing from countriesTemp, so the loop never changes
            // the list it walks; remove(indexOf) takes out the first element equal to the match.
            Iterator<Country> iterator = (new ArrayList<>(countryList)).iterator();

            while (iterator.hasNext()) {
                Country country = iterator.next();
                if (kotlin.jvm.internal.Intrinsics.areEqual(country.getId(), "39") || kotlin.jvm.internal.Intrinsics.areEqual(country.getId(), "142") || kotlin.jvm.internal.Intrinsics.areEqual(country.getId(), "233")) {
                    features.add(country);
                    countriesTemp.remove(countriesTemp.indexOf(country));

                    // Stops after three matches, so any further entries with these ids stay where
                    // they were.
                    if (features.size() >= 3) {
                        break;
                    }
                }
            }
        }

        // Put the featured countries back at the top of the list
        if(features.size() > 0)
            countriesTemp.add(0, features.get(0));
        // Each insert goes to index 0, so the final order is the second, third, then first
        // featured country found. For example, [A, 39, B, 142, C, 233] becomes [142, 233, 39, A,
        // B, C]. If only 39 and 142 are found, the list starts [142, 39, ...].
        if(features.size() > 2)
            countriesTemp.add(0, features.get(2));
        if(features.size() > 1)
            countriesTemp.add(0, features.get(1));
        this.countries = countriesTemp;
        this.selectCountryAdapter = new SelectCountryAdapter(countriesTemp, this.selectedCountry, new kotlin.jvm.functions.Function0()
        {
            public Object invoke() {
                this.invokeOnCountrySelected();
                return Unit.INSTANCE;
            }

            public final void invokeOnCountrySelected() {
                SelectCountryActivity.this.onCountrySelected();
            }
        });
        this.getRv_list().setAdapter(this.selectCountryAdapter);
        // The list as received, not the reordered copy, is cached, so each later showing reorders
        // it again.
        Preferences.Companion.saveCountries(countryList, this.mContext);
        // Featured countries are already at the top; scroll only to other selections
        if(this.selectedCountry != null) {
            Country country = this.selectedCountry;

            // Case-sensitive, null-safe comparisons; a featured selection is skipped because it is
            // already at the top.
            if (!kotlin.text.StringsKt.equals(country.getId(), "39", false)) {
                if (!kotlin.text.StringsKt.equals(country.getId(), "142", false)) {
                    if (!kotlin.text.StringsKt.equals(country.getId(), "233", false)) {
                        int index = 0;

                        // Linear search for the first entry with the selected id; with no match,
                        // the list keeps its scroll position.
                        for (int size = countriesTemp.size(); index < size; ++index) {
                            if (kotlin.text.StringsKt.equals(country.getId(), countriesTemp.get(index).getId(), false)) {
                                this.getRv_list().scrollToPosition(index);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public void showError(String error) {
        AndroidDialogsKt.alert(this, error, this.mContext.getString(R_2.string.error), null).show();
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.r2c, R.anim.c2l);
        this.setContentView(R_2.layout.activity_single_selection);
        this.setPresenter(new SelectCountryPresenter(this, new SelectCountryInteractor(this.mContext)));
        // Without the extra this is null and no country starts selected.
        this.selectedCountry = (Country)this.getIntent().getSerializableExtra("country");
        this.initToolbar();
        this.initSwipeRefresh();
        this.initList();
    }

    public final Context getMContext()
    {
        return this.mContext;
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R_2.menu.option_none, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        Integer id = item != null ? item.getItemId() : null;
        if(id != null && id == R_2.id.action_none)
        {
            // The cancel result carries an empty intent, so callers get no country.
            this.setResult(RESULT_CANCELED, new Intent());
            this.finish();
            this.overridePendingTransition(R.anim.l2c, R.anim.c2r);
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    public void onBackPressed()
    {
        // The adapter's selection wins. When a refresh has dropped the adapter, the last stored
        // selection is returned instead, and it may be null.
        this.selectedCountry = this.selectCountryAdapter != null ? this.selectCountryAdapter.getSelectedCountry() : this.selectedCountry;
        Intent returnIntent = new Intent();
        returnIntent.putExtra("country", this.selectedCountry);
        this.setResult(RESULT_OK, returnIntent);
        this.finish();
        this.overridePendingTransition(R.anim.l2c, R.anim.c2r);
    }

    public final RecyclerView getRv_list() {
        RecyclerView rv_list = this.rv_list;
        if(rv_list != null)
            return rv_list;
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rv_list");
        return null;
    }

    public final void setRv_list(RecyclerView rv_list) {
        this.rv_list = rv_list;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
