/*
 * Shows the list of authorized airports with search and swipe-to-refresh. On open it shows the
 * list cached in Preferences, and only when that cache is empty does it ask the presenter to load
 * one. Each list the presenter delivers through showAuthUSAPList replaces the adapter and
 * overwrites the cache. It also re-applies any search text already typed. A pull to refresh clears
 * the list and loads again. Tapping an airport opens its details screen, and a one-time info
 * dialog appears until the user confirms it.
 */
package net.valrozo.valrozo.ui.more.authUSAirportList

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.util.ArrayList

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport
import net.valrozo.valrozo.ui.more.authUSAirportList.airport.AirportDetailsActivity
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager

import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class AuthUSAPListActivity : AppCompatActivity(), AuthUSAPListContract.View {

    /**
     * Must be set before initList runs, because an empty cache makes initList call start().
     */
    override lateinit var usAirportPresenter: AuthUSAPListContract.Presenter

    val mContext: Context = this
    /**
     * The adapter holds this same list object, so clearing it here empties what the RecyclerView
     * shows.
     */
    private var airports = ArrayList<Airport>()
    /**
     * Null until a list arrives and again right after a refresh starts. Search input during those
     * times is ignored.
     */
    private var authUSAPListAdapter: AuthUSAPListAdapter? = null

    lateinit var rv_airports: RecyclerView
    lateinit var sv_search: SearchView

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.authorizedUSAirportList)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * clears the current list of airports from the adapter, used by swipe refresh
     */
    private fun clearAirportList() {
        // The list is cleared and the adapter notified before the adapter is dropped, so the old
        // rows leave the screen at once.
        airports.clear()
        authUSAPListAdapter?.notifyDataSetChanged()
        authUSAPListAdapter = null
    }

    private fun initList() {
        rv_airports = findViewById(R.id.rv_airports)
        rv_airports.layoutManager = WrapContentLinearLayoutManager(mContext)
        // vertical divider decoration
        rv_airports.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))

        // Showing a cached list calls showAuthUSAPList, which saves that same list back to
        // Preferences.
        val savedAirports = Preferences.getAuthUSAirports(mContext)
        if (savedAirports.isEmpty()) {
            usAirportPresenter.start()
        } else {
            showAuthUSAPList(savedAirports)
        }
    }

    private fun initSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.srl_airports).setOnRefreshListener {
            // The pull spinner is stopped at once; the loading overlay from showUSAPProgress shows
            // the fetch instead.
            findViewById<SwipeRefreshLayout>(R.id.srl_airports).isRefreshing = false
            clearAirportList()
            usAirportPresenter.start()
        }
        findViewById<SwipeRefreshLayout>(R.id.srl_airports).setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.Green)
        findViewById<SwipeRefreshLayout>(R.id.srl_airports).setDistanceToTriggerSync(AppConstants.convertDP2PX(mContext, 200f).toInt())
        findViewById<SwipeRefreshLayout>(R.id.srl_airports).setSlingshotDistance(AppConstants.convertDP2PX(mContext, 100f).toInt())
    }

    private fun initSearch() {
        sv_search = findViewById(R.id.sv_search)
        sv_search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Typing and submitting both filter the list live.
                authUSAPListAdapter?.filter?.filter(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                authUSAPListAdapter?.filter?.filter(query)
                return true
            }
        })
    }

    private fun checkIfFirstTime() {
        // The flag is saved only when the user taps the confirm button, so a dialog closed any
        // other way appears again on the next visit.
        if (!Preferences.getBoolean(mContext, Preferences.BOOL_AIRPORT_LIST_ALERT_SHOWN, false)) {
            alert(getString(R.string.msg_authUSAPList), getString(R.string.authorizedUSAirports)) {
                positiveButton(R.string.gotIt) {
                    Preferences.save(mContext, Preferences.BOOL_AIRPORT_LIST_ALERT_SHOWN, true)
                }
            }.show()
        }
    }

    private fun onAirportClicked(airport: Airport) {
        startActivity<AirportDetailsActivity>("airport" to airport)
    }

    override fun showAuthUSAPList(list: ArrayList<Airport>) {
        airports = list
        // Each new list gets a new adapter rather than an update to the old one.
        authUSAPListAdapter = AuthUSAPListAdapter(airports) { airport -> onAirportClicked(airport) }
        rv_airports.adapter = authUSAPListAdapter

        // Stored so the next visit can skip loading.
        Preferences.saveAuthUSAirports(list, mContext)

        // A refresh or cached load keeps the filter the user had typed.
        if (sv_search.query.toString().isNotEmpty()) {
            authUSAPListAdapter?.filter?.filter(sv_search.query.toString())
        }
    }

    override fun showUSAPError(error: String) {
        alert(error, getString(R.string.error)).show()
    }

    override fun showUSAPProgress() {
        findViewById<TextView>(R.id.loadingMessage).text = getString(R.string.loading)
        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
    }

    override fun hideUSAPProgress() {
        findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
    }

    override fun onInvalidToken() {
        // Same sign-out path as the company screen: stored user details are cleared, the task is
        // closed, and sign-in opens.
        Preferences.clearUserDetails(mContext)
        finishAffinity()
        val intent = intentFor<SignInActivity>()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.r2c, R.anim.c2l)
        setContentView(R.layout.activity_auth_us_airport_list)

        // The presenter is created before the init calls. initSearch runs before initList, because
        // showAuthUSAPList reads sv_search, a lateinit that would throw if still unset.
        usAirportPresenter = AuthUSAPListPresenter(this, AuthUSAPListInteractor(mContext))

        initToolbar()
        initSearch()
        initSwipeRefresh()
        initList()
        checkIfFirstTime()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.option_search, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_search) {
            // Hiding the search clears its text. That fires onQueryTextChange with "", which
            // resets the filter and shows the full list again.
            if (sv_search.visibility == View.VISIBLE) {
                sv_search.visibility = View.GONE
                sv_search.setQuery("", true)
                AppConstants.hideKeyboard(mContext)
            } else {
                sv_search.visibility = View.VISIBLE
                sv_search.requestFocus()
                AppConstants.showKeyboard(mContext)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The keyboard is hidden, and the closing animation replaces the default one.
        AppConstants.hideKeyboard(mContext)
        finish()
        overridePendingTransition(R.anim.l2c, R.anim.c2r)
    }
}
