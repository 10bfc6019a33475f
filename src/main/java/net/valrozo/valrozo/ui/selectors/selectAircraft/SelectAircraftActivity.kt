/*
 * Lets the user pick one aircraft from a list and returns the pick to the caller as the "aircraft"
 * extra. onCreate reads the current pick from the starting intent and creates the presenter. It
 * fills the list from the Preferences cache or, when that is empty, starts the presenter;
 * showAircraft displays each list and writes it back to the cache. Choosing a row, the toolbar
 * icon and Back all end in onBackPressed with RESULT_OK. The option_none menu item ends with
 * RESULT_CANCELED and no extra.
 */
package net.valrozo.valrozo.ui.selectors.selectAircraft

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager

import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor

class SelectAircraftActivity : AppCompatActivity(), SelectAircraftContract.View {

    override lateinit var presenter: SelectAircraftContract.Presenter

    /**
     * Shared with every adapter built here; showAircraft and clearAircraftList change it in place
     * rather than replacing it.
     */
    private var aircraftList = ArrayList<Aircraft>()
    /**
     * The pick passed in by the caller; onBackPressed replaces it with the adapter's pick when an
     * adapter holds one.
     */
    var selectedAircraft: Aircraft? = null
    private var selectAircraftAdapter: SelectAircraftAdapter? = null

    val mContext: Context = this
    lateinit var rv_list: RecyclerView

    companion object {
        const val SelectedAircraft = "aircraft"
    }

    /**
     * clears the current list of aircraft from the adapter, used by swipe refresh
     */
    private fun clearAircraftList() {
        aircraftList.clear()
        // The old adapter is told first so its rows disappear. Dropping it afterwards means
        // onBackPressed falls back to selectedAircraft until showAircraft builds a new adapter.
        selectAircraftAdapter?.notifyDataSetChanged()
        selectAircraftAdapter = null
    }

    /**
     * prepares the list with the cached aircraft, or loads them when there are none
     */
    private fun initList() {
        // rv_list is first set here, so showAircraft must not run before initList.
        rv_list = findViewById(R.id.rv_list)
        with(rv_list) {
            layoutManager = WrapContentLinearLayoutManager(mContext)
            // vertical divider decoration
            addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL))

            val savedAircraft = Preferences.getAircraft(mContext)

            if (savedAircraft.isEmpty()) {
                presenter.start()
            } else {
                showAircraft(savedAircraft)
            }

            // With cached aircraft, showAircraft has already attached an adapter; otherwise an
            // adapter over the still-empty aircraftList is attached here.
            if (selectAircraftAdapter == null) {
                selectAircraftAdapter = SelectAircraftAdapter(aircraftList, selectedAircraft) { onAircraftSelected() }
                adapter = selectAircraftAdapter
            }
        }
    }

    /**
     * swipe refresh clears the list and loads the aircraft again
     */
    private fun initSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setOnRefreshListener {
            // The swipe indicator is turned off as soon as the refresh starts.
            findViewById<SwipeRefreshLayout>(R.id.srl_list).isRefreshing = false
            clearAircraftList()

            presenter.start()
        }
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.Green)
        // Pull distances are given in dp and converted to pixels: a 200 dp pull starts a refresh,
        // and the indicator travels at most 100 dp.
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setDistanceToTriggerSync(AppConstants.convertDP2PX(mContext, 200f).toInt())
        findViewById<SwipeRefreshLayout>(R.id.srl_list).setSlingshotDistance(AppConstants.convertDP2PX(mContext, 100f).toInt())
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.title = ""
        toolbar.setNavigationIcon(R.drawable.ic_save)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun onAircraftSelected() {
        onBackPressed()
    }

    override fun hideProgress() {
        findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
    }

    override fun showProgress() {
        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
    }

    override fun onInvalidToken() {
        Preferences.clearUserDetails(mContext)
        // finishAffinity closes this activity and those below it in the task before sign-in
        // starts, so Back cannot return to a screen that needs the cleared session.
        finishAffinity()
        val intent = intentFor<SignInActivity>()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    override fun showError(error: String) {
        alert(error, mContext.getString(R.string.error)).show()
    }

    override fun showAircraft(list: ArrayList<Aircraft>?) {
        aircraftList.clear()
        // The list must not be null; the !! throws on null.
        aircraftList.addAll(list!!)

        selectAircraftAdapter = SelectAircraftAdapter(aircraftList, selectedAircraft) { onAircraftSelected() }
        rv_list.adapter = selectAircraftAdapter

        // Writing the list back keeps the cache that initList reads in step with the latest list
        // shown.
        Preferences.saveAircraft(list, mContext)

        selectedAircraft?.let {
            //scroll to selected aircraft
            for (i: Int in aircraftList.indices) {
                // Ids are compared case-sensitively and the first match is scrolled to; with no
                // match the list is not scrolled.
                if (it.id.equals(aircraftList[i].id, ignoreCase = false)) {
                    rv_list.scrollToPosition(i)
                    break
                }
            }
        }
    }

    override fun onBackPressed() {
        // The adapter's pick wins. With no adapter, or no pick there, the aircraft passed in is
        // returned, which can be null, and RESULT_OK is set either way.
        selectedAircraft = selectAircraftAdapter?.selectedAircraft ?: selectedAircraft

        val intent = Intent()
        intent.putExtra(SelectedAircraft, selectedAircraft)
        setResult(RESULT_OK, intent)
        finish()
        overridePendingTransition(R.anim.l2c, R.anim.c2r)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.r2c, R.anim.c2l)
        setContentView(R.layout.activity_single_selection)

        // The presenter and the incoming pick are set before initList, which may call
        // presenter.start() and builds adapters with selectedAircraft.
        presenter = SelectAircraftPresenter(this, SelectAircraftInteractor(mContext))

        // An absent extra gives null, and a Serializable of another type throws
        // ClassCastException.
        selectedAircraft = intent.getSerializableExtra(SelectedAircraft) as Aircraft?

        initToolbar()
        initSwipeRefresh()
        initList()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.option_none, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_none -> {
                val intent = Intent()
                // This menu action returns RESULT_CANCELED with an intent that has no aircraft
                // extra.
                setResult(RESULT_CANCELED, intent)
                finish()
                overridePendingTransition(R.anim.l2c, R.anim.c2r)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
