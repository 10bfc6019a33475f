/*
 * Lets the user pick a destination airport from a list and hands the pick back to the calling
 * screen as an activity result. The caller builds the start intent with Companion.prepareIntent.
 * onCreate copies those extras into selectedDestination, then shows the history kept in
 * Preferences if it has entries, or else asks the destination presenter to fetch the list. Fetched
 * lists arrive through showDestinations, which saves them as the new history and rebuilds the
 * adapter. Deletes go through the delete presenter and come back as removeFromList. Tapping a row,
 * the toolbar icon or Back each end in onBackPressed, which returns selectedDestination with
 * RESULT_OK.
 */
package net.valrozo.valrozo.ui.selectors.selectDestination;

import org.jetbrains.anko.AndroidDialogsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import net.valrozo.valrozo.R;
import net.valrozo.valrozo.R_2;
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport;
import net.valrozo.valrozo.data.remote.response.pojo.model.Country;
import net.valrozo.valrozo.ui.user.signin.SignInActivity;
import net.valrozo.valrozo.utils.AppConstants;
import net.valrozo.valrozo.utils.Preferences;
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager;

import kotlin.Pair;
import kotlin.Unit;

public final class SelectDestinationActivity extends AppCompatActivity
        implements SelectDestinationContract.View,
        DestinationDeleteContract.View {

    /**
     * Static-style access point for prepareIntent, which callers use to build the intent that
     * starts this screen.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Returns the presenter assigned in onCreate; calling it before setDeletePresenter throws an
     * uninitialized-property exception instead of returning null.
     */
    @Override
    public DestinationDeleteContract.Presenter getDeletePresenter() {
        DestinationDeleteContract.Presenter presenter = this.deletePresenter;
        if (presenter != null) {
            return presenter;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("deletePresenter");
        return null;
    }

    /**
     * Same rule as getDeletePresenter: this throws if called before onCreate has assigned the
     * presenter.
     */
    @Override
    public SelectDestinationContract.Presenter getDestinationPresenter() {
        SelectDestinationContract.Presenter presenter = this.destinationPresenter;
        if (presenter != null) {
            return presenter;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("destinationPresenter");
        return null;
    }

    /**
     * Both setters reject null through checkNotNullParameter, so a presenter, once set, can be
     * replaced but never cleared.
     */
    @Override
    public void setDeletePresenter(DestinationDeleteContract.Presenter presenter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.deletePresenter = presenter;
    }

    @Override
    public void setDestinationPresenter(SelectDestinationContract.Presenter presenter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "<set-?>");
        this.destinationPresenter = presenter;
    }

    /**
     * destinations starts as an empty list and selectedDestination as a blank Airport, so initData
     * and initList can use them before any data arrives.
     */
    public SelectDestinationActivity() {
        this.destinations = new ArrayList<>();
        this.selectedDestination = new Airport();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every String argument must be non-null, or checkNotNullParameter throws; country alone
         * may be null, and initData then substitutes a new Country. The extra keys are the same
         * constants onBackPressed uses for the result, so the caller reads the result with the
         * keys it sent.
         */
        public final Intent prepareIntent(Context mContext, String airportICAO, String city, String state, String countryCode, Country country) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mContext, "mContext");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(airportICAO, AIRPORT_ICAO);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(city, CITY);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(state, STATE);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(countryCode, COUNTRY_CODE);
            Intent intent = new Intent(mContext, SelectDestinationActivity.class);
            intent.putExtra(AIRPORT_ICAO, airportICAO);
            intent.putExtra(CITY, city);
            intent.putExtra(STATE, state);
            intent.putExtra(COUNTRY_CODE, countryCode);
            intent.putExtra(COUNTRY, country);
            return intent;
        }
    }

    /**
     * Keys shared by the start intent and the result intent.
     */
    public static final String AIRPORT_ICAO = "airportICAO";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String COUNTRY = "country";
    public static final String COUNTRY_CODE = "countryCode";

    private final Context mContext = this;
    /**
     * The list on screen: showDestinations replaces it whole, while removeFromList and
     * clearDestinationList change it in place.
     */
    private ArrayList<Airport> destinations;
    /**
     * The airport returned to the caller; it starts with the values passed in and is replaced when
     * a row is tapped.
     */
    private Airport selectedDestination;
    public RecyclerView rv_destination;

    public SelectDestinationContract.Presenter destinationPresenter;
    public DestinationDeleteContract.Presenter deletePresenter;

    private SelectDestinationAdapter selectDestinationAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before initList, because the adapter is handed selectedDestination.
        // The presenters are created before the history check below, which may call
        // getDestinations.
        overridePendingTransition(R.anim.r2c, R.anim.c2l);
        setContentView(R_2.layout.activity_select_destination);
        initData(getIntent());
        initToolbar();
        setDestinationPresenter(new SelectDestinationPresenter(this, new SelectDestinationInteractor(mContext)));
        setDeletePresenter(new DestinationDeletePresenter(this, new DestinationDeleteInteractor(mContext)));
        initList();
        initSwipeRefresh();

        // Saved history takes priority over the network; only an empty history triggers a fetch.
        // Passing a non-empty history to showDestinations saves that same list again.
        destinations = Preferences.Companion.getDestinationHistory(mContext);
        if(destinations.size() == 0)
            getDestinationPresenter().getDestinations();
        else showDestinations(destinations);
    }

    @Override
    public void onBackPressed() {
        // The result is always RESULT_OK, even when nothing was tapped; in that case it carries
        // back the values received at start. Country goes in as a Serializable, and the country
        // code comes from getCountryId.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(AIRPORT_ICAO, selectedDestination.getCode());
        returnIntent.putExtra(CITY, selectedDestination.getCity());
        returnIntent.putExtra(STATE, selectedDestination.getState());
        returnIntent.putExtra(COUNTRY, selectedDestination.getCountry());
        returnIntent.putExtra(COUNTRY_CODE, selectedDestination.getCountryId());
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        // Called after finish so the exit uses the reverse slide animations.
        overridePendingTransition(R.anim.l2c, R.anim.c2r);
    }

    private void initData(Intent data) {
        // Each value is null when the intent or its extra is missing. Code, city and state then
        // stay null, while countryId and country fall back to a fresh Country and its id.
        String airportICAO = data != null ? data.getStringExtra(AIRPORT_ICAO) : null;
        String city = data != null ? data.getStringExtra(CITY) : null;
        String state = data != null ? data.getStringExtra(STATE) : null;
        String countryCode = data != null ? data.getStringExtra(COUNTRY_CODE) : null;
        Country country = data != null ? (Country) data.getSerializableExtra(COUNTRY) : null;
        selectedDestination.setCode(airportICAO);
        selectedDestination.setCity(city);
        selectedDestination.setState(state);
        selectedDestination.setCountryId((countryCode == null) ? new Country().getId() : countryCode);
        selectedDestination.setCountry((country == null) ? new Country() : country);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R_2.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is cleared. The navigation icon is a save icon that acts as Back, so tapping
        // it returns the current selection.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R_2.drawable.ic_save);
        toolbar.setNavigationOnClickListener(view -> {
            onBackPressed();
        });
    }

    private void initList() {
        setRv_destination(findViewById(R_2.id.rv_destination));
        rv_destination.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        rv_destination.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(mContext, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));

        // The adapter gets the list current at this point; showDestinations later swaps in a new
        // adapter. Both lambdas return Unit.INSTANCE because the adapter takes Kotlin function
        // types.
        selectDestinationAdapter = new SelectDestinationAdapter(mContext, destinations, selectedDestination,
                destination -> {
                    onDestinationClicked(destination);
                    return Unit.INSTANCE;
                },
                destinationID -> {
                    onDestinationDeleteCLicked(destinationID);
                    return Unit.INSTANCE;
                });
        rv_destination.setAdapter(selectDestinationAdapter);
    }

    private void initSwipeRefresh() {
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R_2.id.srl_destination);
        // On pull, the spinner is stopped at once, and the list is emptied and its adapter dropped
        // before refetching; loading is shown by the separate loading view. The pull must travel
        // 200dp to trigger and the slingshot is 100dp, both converted to pixels by convertDP2PX.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            ((SwipeRefreshLayout) findViewById(R_2.id.srl_destination)).setRefreshing(false);
            clearDestinationList();
            getDestinationPresenter().getDestinations();
        });
        ((SwipeRefreshLayout) findViewById(R_2.id.srl_destination)).setColorSchemeResources(R_2.color.colorAccent,
                R_2.color.colorPrimary, R_2.color.Green);

        ((SwipeRefreshLayout) findViewById(R_2.id.srl_destination)).setDistanceToTriggerSync((int)
                AppConstants.Companion.convertDP2PX(mContext, 200));
        ((SwipeRefreshLayout) findViewById(R_2.id.srl_destination)).setSlingshotDistance((int)
                AppConstants.Companion.convertDP2PX(mContext, 100));
    }

    private void onDestinationClicked(Airport selectedDestination) {
        // Replaces the whole Airport with the tapped one and returns at once, so a tap both
        // selects and closes the screen.
        this.selectedDestination = selectedDestination;
        onBackPressed();
    }

    private void onDestinationDeleteCLicked(String airportId) {
        // The list is not changed here; a row disappears only when the delete presenter calls
        // removeFromList with the same id.
        getDeletePresenter().deleteDestination(airportId);
    }

    @Override
    public void showDestinations(ArrayList<Airport> destinations) {
        // Every list shown becomes the saved history, including the one just read from Preferences
        // in onCreate.
        Preferences.Companion.saveDestinationHistory(destinations, mContext);
        this.destinations = destinations;
        // A fresh adapter is built so it holds the new list object that removeFromList edits; the
        // previous adapter is discarded.
        selectDestinationAdapter = new SelectDestinationAdapter(mContext, destinations, this.selectedDestination,
                destination -> {
                    onDestinationClicked(destination);
                    return Unit.INSTANCE;
                },
                destinationID -> {
                    onDestinationDeleteCLicked(destinationID);
                    return Unit.INSTANCE;
                });
        getRv_destination().setAdapter(selectDestinationAdapter);

        // scroll to the entry matching the current selection
        for (int i = 0; i < destinations.size(); i++) {
            // A row matches only if code, city, state and country id are all equal,
            // case-sensitively, with two nulls counting as equal. The loop does not stop at a
            // match, so with duplicates the last one wins: if rows 2 and 5 both match, the list
            // ends scrolled to row 5.
            if (kotlin.text.StringsKt.equals(
                    destinations.get(i).getCode(),
                    selectedDestination.getCode(),
                    false)
                    && kotlin.text.StringsKt.equals(
                    destinations.get(i).getCity(),
                    selectedDestination.getCity(),
                    false)
                    && kotlin.text.StringsKt.equals(
                    destinations.get(i).getState(),
                    selectedDestination.getState(),
                    false)
                    && kotlin.text.StringsKt.equals(
                    destinations.get(i).getCountryId(),
                    selectedDestination.getCountryId(),
                    false))
                getRv_destination().scrollToPosition(i);
        }
    }

    @Override
    public void showDestinationHistroyError(int code, String error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        String message = error;
        String title;
        // A 401 here is shown as an explanation of the empty history, with its own title and
        // message, instead of the server's error text.
        if (code == 401) {
            message = "Every airport in a manifest will be added to this list for future use";
            title = "Airport History";
        } else {
            title = mContext.getString(R_2.string.error);
        }
        AndroidDialogsKt.alert(this, message, title, null).show();
    }

    @Override
    public void showDestinationHistroyProgress() {
        // Toggles the shared loading view; hideDestinationHistroyProgress sets it to GONE.
        findViewById(R_2.id.loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDestinationHistroyProgress() {
        findViewById(R_2.id.loading).setVisibility(View.GONE);
    }

    @Override
    public void onInvalidToken() {
        // Saved user details are cleared and finishAffinity closes this task's activities before
        // the sign-in screen starts with CLEAR_TOP and SINGLE_TOP.
        Preferences.Companion.clearUserDetails(mContext);
        finishAffinity();
        Intent i = org.jetbrains.anko.internals.AnkoInternals.createIntent(this, SignInActivity.class, new Pair[0]);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
    }

    @Override
    public void showError(String error) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        AndroidDialogsKt.alert(this, error, mContext.getString(R_2.string.error), null).show();
    }

    @Override
    public void removeFromList(String destinationID) {
        // Returns -1 for an unknown id, and the removal is then skipped.
        int position = getDestinationPositionByID(destinationID);
        if (position >= 0) {
            // The row is removed and the adapter is notified with the same index, so the adapter
            // stays aligned with the list; the shortened list is then saved as history.
            destinations.remove(position);
            if (selectDestinationAdapter != null)
                selectDestinationAdapter.notifyItemRemoved(position);
            Preferences.Companion.saveDestinationHistory(destinations, mContext);
        }
    }

    private void clearDestinationList() {
        // The adapter is set to null after notifying it, so removeFromList skips notifications
        // until showDestinations builds a new adapter.
        destinations.clear();
        if (selectDestinationAdapter != null)
            selectDestinationAdapter.notifyDataSetChanged();
        selectDestinationAdapter = null;
    }

    /**
     * Linear search on getId that returns the first matching index, compared case-sensitively with
     * nulls equal.
     */
    private int getDestinationPositionByID(String destinationID) {
        int size = destinations.size();
        for (int i = 0; i < size; i++) {
            if (kotlin.text.StringsKt.equals(
                    destinations.get(i).getId(),
                    destinationID,
                    false))
                return i;
        }
        return -1;
    }

    public final Context getMContext() {
        return mContext;
    }

    /**
     * Throws an uninitialized-property exception if read before initList has called
     * setRv_destination.
     */
    public final RecyclerView getRv_destination() {
        RecyclerView recyclerView = this.rv_destination;
        if (recyclerView != null) {
            return recyclerView;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("rv_destination");
        return null;
    }

    public final void setRv_destination(RecyclerView recyclerView) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "<set-?>");
        this.rv_destination = recyclerView;
    }
}
