/*
 * Shows the user's aircraft as a searchable, refreshable list and serves as the view for three
 * presenters: one loads the list, one deletes an aircraft and one fetches an aircraft's details.
 * onViewCreated builds the presenters, sets up the UI and calls presenter.start(); the presenters
 * then call back into showProgress, showAircraft, showError, hideProgress, removeFromList or
 * sendToDetails. aircraftList is the same object the adapter is built on, so changes to it and
 * adapter notifications must stay in step. After each load or removal the list is saved to
 * Preferences, and onResume can later reload it from there.
 */
package net.valrozo.valrozo.ui.aircraftList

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
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.floatingactionbutton.FloatingActionButton

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft
import net.valrozo.valrozo.ui.aircraftList.aircraft.AircraftActivity
import net.valrozo.valrozo.ui.navigation.SessionActivity
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager

import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity

class AircraftListFragment : Fragment(), AircraftListContract.View, AircraftDeleteContract.View, AircraftDetailsContract.View {
	override lateinit var presenter: AircraftListContract.Presenter
	override lateinit var deletePresenter: AircraftDeleteContract.Presenter
	override lateinit var detailsPresenter: AircraftDetailsContract.Presenter
	/**
	 * Replaced as a whole by showAircraft and shared with the adapter, so removing or replacing an
	 * item here changes the adapter's data directly.
	 */
	private var aircraftList: ArrayList<Aircraft>? = ArrayList()
	var aircraftListAdapter: AircraftListAdapter? = null
	lateinit var rv_aircraft: RecyclerView
	/**
	 * Stays true until the first showAircraft or showError call. While it is true, showProgress
	 * and hideProgress do nothing, and the first error shows no alert.
	 */
	private var isDataBeingLoadedInBackground = true
	
	/**
	 * Clears the aircraft list.
	 */
	private fun clearAircraftList() {
		// The adapter holds this same list, so clearing it and notifying empties the visible rows.
		// Once the adapter is dropped, the null-safe filter calls do nothing until showAircraft
		// builds a new one.
		aircraftList?.clear()
		aircraftListAdapter?.notifyDataSetChanged()
		aircraftListAdapter = null
	}
	
	/**
	 * Returns the index associated with the aircraft ID.
	 *
	 * @return Index of aircraft item found, or -1 if there is none.
	 */
	private fun getIndexInList(aircraftId: String?): Int {
		// Linear scan that returns the first index whose id equals aircraftId. It returns -1 if
		// the list is null or nothing matches.
		aircraftList?.run {
			for (index in indices) {
				val aircraft = aircraftList!![index]
				if (aircraft.id.equals(aircraftId)) return index
			}
		}
		return -1
	}
	
	/**
	 * Initialises the aircraft list data.
	 */
	private fun initList(view: View?) {
		// Needs a non-null view that contains rv_aircraft, because the non-null cast throws
		// otherwise.
		rv_aircraft = view?.findViewById<RecyclerView>(R.id.rv_aircraft) as RecyclerView
		rv_aircraft.layoutManager = WrapContentLinearLayoutManager(activity)
		rv_aircraft.addItemDecoration(DividerItemDecoration(activity, RecyclerView.VERTICAL))
		// Empties any list left from an earlier load before the presenter supplies fresh data.
		clearAircraftList()
	}
	
	/**
	 *
	 * Initialises the listeners for the list and search function.
	 */
	@SuppressLint("RestrictedApi")
	private fun initListeners() {
		// The object implements both the appcompat and the framework listener interfaces, but only
		// the framework one is used, on the framework SearchView below.
		val onQueryTextListener: android.widget.SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener {
			override fun onQueryTextSubmit(newText: String?): Boolean {
				// Stop any existing scrolling
				rv_aircraft.stopScroll()
				// Filter the data and show the appropriate data that matches.
				aircraftListAdapter?.filter?.filter(newText)
				return true
			}
			
			override fun onQueryTextChange(newText: String?): Boolean {
				rv_aircraft.stopScroll()
				// Filter the data and show the appropriate data that matches.
				aircraftListAdapter?.filter?.filter(newText)
				// Both submit and change filter the list, so results update on every keystroke.
				// Returning true marks the event as handled.
				return true
			}
		}
		view.findViewById<android.widget.SearchView>(R.id.sv_search).setOnQueryTextListener(onQueryTextListener)
		
		// Retry button that showError makes visible. It reloads from scratch and restores the
		// list.
		view.findViewById<FloatingActionButton>(R.id.fab_refresh).setOnClickListener {
			// Clear the data.
			clearAircraftList()
			// Get the data again.
			presenter.start()
			// Hide the retry button and show the list again.
			view.findViewById<FloatingActionButton>(R.id.fab_refresh).visibility = View.GONE
			rv_aircraft.visibility = View.VISIBLE
		}
	}
	
	@SuppressLint("RestrictedApi")
	private fun initSwipeRefresh() {
		// The spinner is turned off at once, so during the reload showProgress sees isRefreshing
		// as false and sends the loading broadcast instead.
		view.findViewById<SwipeRefreshLayout>(R.id.srl_aircraft).setOnRefreshListener {
			// Stop the loading animation.
			view.findViewById<SwipeRefreshLayout>(R.id.srl_aircraft).isRefreshing = false
			// Clear the data.
			clearAircraftList()
			// Get the data again.
			presenter.start()
			// Hide the retry button and show the list again.
			view.findViewById<FloatingActionButton>(R.id.fab_refresh).visibility = View.GONE
			rv_aircraft.visibility = View.VISIBLE
		}
		view.findViewById<SwipeRefreshLayout>(R.id.srl_aircraft).setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.Green)
		// The pull distances are given in dp and converted to pixels for this device: 200dp to
		// trigger a refresh, 100dp of slingshot travel.
		view.findViewById<SwipeRefreshLayout>(R.id.srl_aircraft).setDistanceToTriggerSync(AppConstants.convertDP2PX(activity, 200f).toInt())
		view.findViewById<SwipeRefreshLayout>(R.id.srl_aircraft).setSlingshotDistance(AppConstants.convertDP2PX(activity, 100f).toInt())
	}
	
	private fun onAircraftClicked(aircraft: Aircraft, position: Int) {
		detailsPresenter.getDetails(aircraft.id.toString(), position)
	}
	
	/**
	 * The aircraft is looked up by id in the current list, and nothing happens if it is not found.
	 * It is removed from the list only later, when the delete presenter calls removeFromList.
	 */
	private fun onAircraftDeleteClicked(aircraftId: String?) {
		val position = getIndexInList(aircraftId)
		if (position >= 0) {
			val aircraft = aircraftList!![position]
			deletePresenter.deleteAircraft(aircraft)
		}
	}
	
	/**
	 * If the swipe spinner is showing, it is stopped. Otherwise ACTION_HIDE_LOADING is broadcast
	 * for the host to hide its overlay. Exceptions are swallowed.
	 */
	override fun hideProgress() {
		if (!isDataBeingLoadedInBackground) {
			try {
				if (view.findViewById<SwipeRefreshLayout>(R.id.srl_aircraft).isRefreshing) {
					view.findViewById<SwipeRefreshLayout>(R.id.srl_aircraft).isRefreshing = false
				} else {
					activity.sendBroadcast(Intent(AppConstants.ACTION_HIDE_LOADING))
				}
			} catch (e: Exception) {
			}
		}
	}
	
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.options_list_other, menu)
		super.onCreateOptionsMenu(menu, inflater)
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// Needed so that onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true)
		return inflater.inflate(R.layout.fragment_aircraft, container, false)
	}
	
	/**
	 * Clears the stored user details, finishes every activity in the task, then opens
	 * SignInActivity with the clear-top and single-top flags.
	 */
	override fun onInvalidToken() {
		try {
			Preferences.clearUserDetails(activity)
			activity.finishAffinity()
			intentFor<SignInActivity>().apply {
				addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
			}.run(::startActivity)
		} catch (e: Exception) {
		}
	}
	
	override fun onOptionsItemSelected(item: MenuItem?): Boolean {
		return when (item?.itemId) {
			R.id.action_add -> {
				startActivity<AircraftActivity>()
				true
			}
			// Toggles the search box. Hiding it also sets the query to "" with submit set to true,
			// which runs the listener's filter again with an empty query.
			R.id.action_serach -> {
				if (view.findViewById<android.widget.SearchView>(R.id.sv_search).visibility == View.VISIBLE) {
					view.findViewById<android.widget.SearchView>(R.id.sv_search).visibility = View.GONE
					rv_aircraft.stopScroll()
					view.findViewById<android.widget.SearchView>(R.id.sv_search).setQuery("", true)
				} else {
					// Show the searchview and focus it so the keyboard appears,
					view.findViewById<android.widget.SearchView>(R.id.sv_search).requestFocus()
					AppConstants.showKeyboard(activity)
					view.findViewById<android.widget.SearchView>(R.id.sv_search).visibility = View.VISIBLE
				}
				true
			}
			else -> {
				super.onOptionsItemSelected(item)
			}
		}
	}
	
	override fun onResume() {
		super.onResume()
		Log.e("onResume", "onResume: Aircraft")
		// A static flag that is consumed once and reset, so later resumes do not reload. The list
		// comes from the Preferences cache, not from the presenter.
		if (SessionActivity.refreshAircraftsUsingCache) {
			SessionActivity.refreshAircraftsUsingCache = false
			// Clear the data.
			clearAircraftList()
			// Get the data again but from the Cache.
			showAircraft(Preferences.getAircraft(activity))
		}
	}
	
	override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Initialise the presenter for aircraft list.
		val aircraftListInteractor = AircraftListInteractor(activity)
		presenter = AircraftListPresenter(this, aircraftListInteractor)
		// Initialise the presenter for aircraft delete.
		val aircraftDeleteInteractor = AircraftDeleteInteractor(activity)
		deletePresenter = AircraftDeletePresenter(this, aircraftDeleteInteractor)
		// Initialise the presenter for aircraft details.
		val detailsInteractor = AircraftDetailsInteractor(activity)
		detailsPresenter = AircraftDetailsPresenter(this, detailsInteractor)
		
		// Runs after all three presenters exist, so no listener can reach an uninitialised
		// presenter. initList assigns rv_aircraft before presenter.start can lead to showAircraft.
		initSwipeRefresh()
		initList(view)
		initListeners()
		presenter.start()
	}
	
	override fun removeFromList(aircraftId: String?) {
		val position = getIndexInList(aircraftId)
		if (position >= 0) {
			// Remove the item from array.
			aircraftList?.removeAt(position)
			// Remove the item from adapter by postion.
			aircraftListAdapter?.notifyItemRemoved(position)
			Preferences.saveAircraft(aircraftList, activity)
		}
	}
	
	/**
	 * Replaces the entry at position with the fetched details, then opens AircraftActivity with
	 * the "aircraft" and "position" extras, even when the details are null.
	 */
	override fun sendToDetails(aircraft: Aircraft?, position: Int) {
		if (aircraft != null) {
			// Replace the item with the fetched details.
			aircraftList?.set(position, aircraft)
			// Refresh the data at the specified position.
			aircraftListAdapter?.notifyItemChanged(position)
		}
		startActivity<AircraftActivity>("aircraft" to aircraft, "position" to position)
	}
	
	override fun showAircraft(aircraftListResponse: ArrayList<Aircraft>?) {
		try {
			// The response becomes the backing list. A null response makes the !! throw; the
			// exception is caught and ignored, leaving aircraftList null.
			aircraftList = aircraftListResponse
			
			aircraftListAdapter = AircraftListAdapter(activity, aircraftList!!, { aircraft, position -> onAircraftClicked(aircraft, position) }, { aircraftId -> onAircraftDeleteClicked(aircraftId) })
			rv_aircraft.adapter = aircraftListAdapter
			// Every successful load refreshes the cache that onResume reads back.
			Preferences.saveAircraft(aircraftList, activity)
			// The first delivered list ends the background phase, so later loads show progress and
			// error UI.
			if (isDataBeingLoadedInBackground) {
				isDataBeingLoadedInBackground = false
			}
			// if there is data in the searchview title, search it.
			if (view.findViewById<android.widget.SearchView>(R.id.sv_search).query.toString().isNotEmpty()) {
				aircraftListAdapter?.filter?.filter(view.findViewById<android.widget.SearchView>(R.id.sv_search).query.toString())
			}
		} catch (e: Exception) {
		}
	}
	
	override fun showDetailsError(errorMessage: String) {
		alert(errorMessage, activity.getString(R.string.error), null).show()
	}
	
	override fun showDetailsProgress() {
		val showProgressBroadcast = Intent()
		showProgressBroadcast.action = AppConstants.ACTION_SHOW_LOADING
		showProgressBroadcast.putExtra("message", getString(R.string.loading))
		activity.sendBroadcast(showProgressBroadcast)
	}
	
	@SuppressLint("RestrictedApi")
	override fun showError(errorMessage: String) {
		// During the background phase the first failure shows no alert and only clears the flag.
		// In either case the retry button replaces the list.
		if (!isDataBeingLoadedInBackground) {
			alert(errorMessage, activity.getString(R.string.error), null).show()
		} else {
			isDataBeingLoadedInBackground = false
		}
		
		// Show the retry button and hide the list.
		view.findViewById<FloatingActionButton>(R.id.fab_refresh).visibility = View.VISIBLE
		rv_aircraft.visibility = View.GONE
	}
	
	override fun showProgress() {
		if (!isDataBeingLoadedInBackground) {
			try {
				// The loading overlay is requested only when the swipe spinner is not already
				// showing progress.
				if (!view.findViewById<SwipeRefreshLayout>(R.id.srl_aircraft).isRefreshing) {
					val showProgressBroadcast = Intent()
					showProgressBroadcast.action = AppConstants.ACTION_SHOW_LOADING
					showProgressBroadcast.putExtra("message", "Loading aircraft")
					activity.sendBroadcast(showProgressBroadcast)
				}
			} catch (e: Exception) {
			}
		}
	}
}
