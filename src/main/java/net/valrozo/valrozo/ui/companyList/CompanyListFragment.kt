/*
 * Shows a searchable, pull-to-refresh list of company contacts and acts as the view for three
 * presenters: list, delete and details. onViewCreated builds the presenters, wires the refresh and
 * search controls, then calls presenter.start(). The list presenter answers with showCompanies or
 * showError. Row clicks go through the details presenter to sendToDetails, which opens
 * CompanyActivity, and deletes go through the delete presenter to removeFromList. Both
 * showCompanies and removeFromList save the list to Preferences, and onResume can rebuild the list
 * from that cache. The isDataBeingLoadedInBackground flag mutes loading broadcasts and the first
 * list error until a first result arrives.
 */
package net.valrozo.valrozo.ui.companyList

import org.jetbrains.anko.alert
import org.jetbrains.anko.internals.AnkoInternals

import android.annotation.SuppressLint
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact
import net.valrozo.valrozo.ui.companyList.company.CompanyActivity
import net.valrozo.valrozo.ui.navigation.SessionActivity
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager

class CompanyListFragment : Fragment(), CompanyListContract.View, CompanyDeleteContract.View,
    CompanyDetailsContract.View {
    override lateinit var presenter: CompanyListContract.Presenter
    override lateinit var deletePresenter: CompanyDeleteContract.Presenter
    override lateinit var detailsPresenter: CompanyDetailsContract.Presenter
    /**
     * Starts true and is only ever set to false, by showCompanies or showError. While it is true,
     * showProgress and hideProgress send nothing, and showError shows no dialog.
     */
    private var isDataBeingLoadedInBackground: Boolean = true
    /**
     * The reference passed in showCompanies replaces this list, and the same reference is handed
     * to the adapter. That is why removeFromList and sendToDetails change it by index and then
     * notify the adapter.
     */
    private var companies: ArrayList<Contact>? = arrayListOf()
    var companyListAdapter: CompanyListAdapter? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.options_list_other, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_companies, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenters must exist before initSwipeRefresh and initListeners, since their
        // handlers call presenter.start(). initList must set rv_companies before start() can call
        // back into showCompanies or showError.
        presenter = CompanyListPresenter(this, CompanyListInteractor(this.activity))
        deletePresenter = CompanyDeletePresenter(this, CompanyDeleteInteractor(this.activity))
        detailsPresenter = CompanyDetailsPresenter(this, CompanyDetailsInteractor(this.activity))

        initSwipeRefresh()
        initList(view)
        initListeners()
        presenter.start()
    }

    /**
     * This is lateinit, so any call that reaches it before initList throws.
     */
    lateinit var rv_companies: RecyclerView

    /**
     * Empties the list in place and notifies the adapter, then drops the adapter. Search filtering
     * does nothing until showCompanies builds a new adapter.
     */
    private fun clearCompanyList() {
        companies?.clear()

        companyListAdapter?.notifyDataSetChanged()
        companyListAdapter = null
    }

    private fun initList(v: View?) {
        rv_companies = v?.findViewById<View>(R.id.rv_companies) as RecyclerView
        rv_companies!!.setLayoutManager(WrapContentLinearLayoutManager(activity))
        // Adds a vertical divider between list items
        rv_companies!!.addItemDecoration(
            androidx.recyclerview.widget.DividerItemDecoration(
                activity,
                android.widget.LinearLayout.VERTICAL
            )
        )
        // On first setup the list is empty and the adapter is null, so this only resets state.
        clearCompanyList()
    }


    @SuppressLint("RestrictedApi")
    private fun initListeners() {
        // One listener serves both SearchView interfaces. Typing and submitting both filter the
        // adapter, and scrolling stops first.
        view.findViewById<android.widget.SearchView>(R.id.sv_search).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                rv_companies!!.stopScroll()
                companyListAdapter?.filter?.filter(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                rv_companies!!.stopScroll()
                companyListAdapter?.filter?.filter(query)
                return true
            }

        })
        // Reverses what showError does: it reloads from scratch, hides this button and shows the
        // list again.
        view.findViewById<FloatingActionButton>(R.id.fab_refresh).setOnClickListener {
            clearCompanyList()
            presenter.start()
            view.findViewById<FloatingActionButton>(R.id.fab_refresh).visibility = View.GONE
            rv_companies!!.visibility = View.VISIBLE
        }
    }

    @SuppressLint("RestrictedApi")
    private fun initSwipeRefresh() {
        view.findViewById<SwipeRefreshLayout>(R.id.srl_companies).setOnRefreshListener {
            // The spinner is stopped at once, so the progress methods see isRefreshing as false
            // and send broadcasts instead.
            view.findViewById<SwipeRefreshLayout>(R.id.srl_companies).setRefreshing(false)
            clearCompanyList()
            presenter.start()
            view.findViewById<FloatingActionButton>(R.id.fab_refresh).visibility = View.GONE
            rv_companies!!.visibility = View.VISIBLE
        }
        view.findViewById<SwipeRefreshLayout>(R.id.srl_companies).setColorSchemeResources(
            R.color.colorAccent,
            R.color.colorPrimary,
            R.color.Green
        )
        // Pull distance is 200dp converted to pixels for the device's density, and the slingshot
        // distance below is 100dp.
        view.findViewById<SwipeRefreshLayout>(R.id.srl_companies).
            setDistanceToTriggerSync(AppConstants.convertDP2PX(activity, 200f).toInt())
        view.findViewById<SwipeRefreshLayout>(R.id.srl_companies)
            .setSlingshotDistance(AppConstants.convertDP2PX(activity, 100f).toInt())
    }

    private fun onCompanyClicked(company: Contact, position: Int) {
        // The position is passed along so sendToDetails can replace that row with the fetched
        // contact.
        detailsPresenter.getDetails(company.id.toString(), position)
    }

    private fun onCompanyDeleteClicked(companyId: String?) {
        // The delete callback gives only an id, so the index is looked up. An unknown id does
        // nothing.
        val i = getIndexInList(companyId)
        if (i >= 0) {
            deletePresenter.deleteCompany(companies!!.get(i))
        }
    }

    /**
     * Linear scan that returns the first index whose id equals companyId. It returns -1 when there
     * is no match or the list is null. For example, ids ["5","7"] with "7" gives 1.
     */
    private fun getIndexInList(companyId: String?): Int {
        companies?.let {
            for (i in 0 until it.size) {
                if (it.get(i).id.equals(companyId)) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * After removal the shortened list is saved, and the CONTACT_UPDATED preference is set to
     * true.
     */
    override fun removeFromList(companyId: String?) {
        val i = getIndexInList(companyId)
        if (i >= 0) {
            companies?.removeAt(i)
            companyListAdapter?.notifyItemRemoved(i)
            Preferences.saveCompanies(companies, activity)
            Preferences.save(activity, "CONTACT_UPDATED", true)
        }
    }

    /**
     * A non-null contact replaces the entry at position, which must be within the list's bounds.
     * The activity starts even when contact is null, with a null "contact" extra.
     */
    override fun sendToDetails(contact: Contact?, position: Int) {
        contact?.let {
            companies?.set(position, contact)
            companyListAdapter?.notifyItemChanged(position)
        }
        // Opens CompanyActivity with the contact and its list position
        AnkoInternals.internalStartActivity(activity, CompanyActivity::class.java, arrayOf("contact" to contact, "position" to position))
    }

    /**
     * Every exception is swallowed. A null argument is stored, then fails at the !! before any
     * adapter is set, so the screen stays as it was.
     */
    override fun showCompanies(companies: ArrayList<Contact>?) {
        try {
            this.companies = companies
            companyListAdapter = CompanyListAdapter(activity, this.companies!!,
                { clickedCompany, position -> onCompanyClicked(clickedCompany, position) },
                { companyId -> onCompanyDeleteClicked(companyId) })
            rv_companies!!.setAdapter(companyListAdapter)

            // This is the cache that onResume reads back when SessionActivity asks for a cached
            // refresh.
            Preferences.saveCompanies(this.companies, activity)

            if (isDataBeingLoadedInBackground) {
                isDataBeingLoadedInBackground = false
            }

            // Reapplies any active search text to the new adapter, so a reload keeps the current
            // filter.
            if (view.findViewById<android.widget.SearchView>(R.id.sv_search).query.toString().length > 0) {
                companyListAdapter?.filter?.filter(view.findViewById<android.widget.SearchView>(R.id.sv_search).query.toString())
            }
        } catch (e: Exception) {
        }
    }

    @SuppressLint("RestrictedApi")
    override fun showError(error: String) {
        // While the flag is still true, the error only clears it and shows no dialog. Later errors
        // show an alert. In both cases the list is hidden and the refresh button is shown.
        if (!isDataBeingLoadedInBackground) {
            // Shows an error alert dialog
            activity.alert(
                error,
                activity.getString(R.string.error),
                null
            ).show()
        } else {
            isDataBeingLoadedInBackground = false
        }
        view.findViewById<FloatingActionButton>(R.id.fab_refresh).visibility = View.VISIBLE
        rv_companies!!.visibility = View.GONE

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Add opens CompanyActivity with no extras. The search item toggles the search box's
        // visibility.
        if (item?.itemId == R.id.action_add) {
            AnkoInternals.internalStartActivity(activity, CompanyActivity::class.java, arrayOf())
            return true
        } else if (item?.itemId == R.id.action_serach) {
            if (view.findViewById<android.widget.SearchView>(R.id.sv_search).getVisibility() == View.VISIBLE) {
                view.findViewById<android.widget.SearchView>(R.id.sv_search).setVisibility(View.GONE)
                rv_companies!!.stopScroll()
                // Submitting an empty query fires the listener, which filters with "" and so
                // restores the full list.
                view.findViewById<android.widget.SearchView>(R.id.sv_search).setQuery("", true)
            } else {
                view.findViewById<android.widget.SearchView>(R.id.sv_search).requestFocus()
                AppConstants.showKeyboard(activity)
                view.findViewById<android.widget.SearchView>(R.id.sv_search).setVisibility(View.VISIBLE)
            }

            return true
        }
        return super.onOptionsItemSelected(item)

    }

    /**
     * Clears the saved user details, finishes every activity in the task, then opens sign-in. Any
     * exception is swallowed.
     */
    override fun onInvalidToken() {
        try {
            Preferences.clearUserDetails(activity)
            activity.finishAffinity()
            startActivity(
                AnkoInternals.createIntent(activity, SignInActivity::class.java, arrayOf())
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Asks the host to show a loading indicator by broadcasting ACTION_SHOW_LOADING with a
     * message. This is not gated by the flag.
     */
    override fun showDetailsProgress() {
        var intent = Intent()
        intent.action = AppConstants.ACTION_SHOW_LOADING
        intent.putExtra("message", getString(R.string.loading))
        activity.sendBroadcast(intent)
    }

    /**
     * Does nothing until the flag is cleared. If the swipe spinner is showing, it is stopped and
     * no hide broadcast is sent.
     */
    override fun hideProgress() {
        if (!isDataBeingLoadedInBackground) {
            try {
                if (!view.findViewById<SwipeRefreshLayout>(R.id.srl_companies).isRefreshing) {
                    activity.sendBroadcast(Intent(AppConstants.ACTION_HIDE_LOADING))
                } else {
                    view.findViewById<SwipeRefreshLayout>(R.id.srl_companies).setRefreshing(false)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Skipped while a swipe refresh is active, since that spinner already shows progress.
     */
    override fun showProgress() {
        if (!isDataBeingLoadedInBackground) {
            try {
                if (!view.findViewById<SwipeRefreshLayout>(R.id.srl_companies).isRefreshing) {
                    var intent = Intent()
                    intent.action = AppConstants.ACTION_SHOW_LOADING
                    intent.putExtra("message", "Loading companies")
                    activity.sendBroadcast(intent)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Detail errors always show an alert, whatever the flag's state.
     */
    override fun showDetailsError(error: String) {
        activity.alert(error, activity.getString(R.string.error), null).show()
    }


    override fun onResume() {
        super.onResume()
        Log.e("onResume", "onResume: Company")
        // The static flag is consumed once. The list is rebuilt from the Preferences cache without
        // calling the presenter, and showCompanies then saves it again.
        if (SessionActivity.refreshCompaniesUsingCache) {
            SessionActivity.refreshCompaniesUsingCache = false
            clearCompanyList()
            showCompanies(Preferences.getCompanies(activity))
        }
    }
}
