/*
 * Shows a searchable list of contacts in a RecyclerView and routes user actions to three
 * presenters: one loads the list, one deletes a contact, and one fetches a contact's details
 * before the edit screen opens. Each presenter is built with this fragment as its view, and the
 * overridden view methods rebuild or patch the adapter and write the list to Preferences. The
 * isDataBeingLoadedInBackground flag is shared by the broadcast receivers, the progress hooks and
 * showError: while it is true, loading overlays and error dialogs are held back. onViewCreated
 * runs every init step before presenter.start().
 */
package net.valrozo.valrozo.ui.personList

import android.annotation.SuppressLint
import android.app.Fragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import org.jetbrains.anko.alert
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact
import net.valrozo.valrozo.ui.navigation.SessionActivity
import net.valrozo.valrozo.ui.personList.person.PersonActivity
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager

class PersonListFragment : Fragment(), PersonListContract.View, PersonDeleteContract.View ,PersonDetailsContract.View {

    lateinit var rv_persons: RecyclerView
    var personListAdapter: PersonListAdapter? = null
    /**
     * Shared with the adapter as one list instance; showPersons replaces it wholesale, while
     * removeFromList and sendToDetails change it in place by index.
     */
    var persons: ArrayList<Contact>? = ArrayList()

    override lateinit var presenter: PersonListContract.Presenter
    override lateinit var deletePresenter: PersonDeleteContract.Presenter
    override lateinit var detailsPresenter: PersonDetailsContract.Presenter

    private lateinit var contactImportedListener : BroadcastReceiver
    lateinit var onPersonClickedListener : BroadcastReceiver
    /**
     * Starts true, so the first load and reloads after a contact import show neither a loading
     * overlay nor an error dialog. It is cleared when data or an error arrives, or when a
     * person-click broadcast arrives.
     */
    private var isDataBeingLoadedInBackground = true
    /**
     * Each getter looks the view up again on every access, and the !! throws NullPointerException
     * once the fragment's view is gone.
     */
    private val sv_search get() = view!!.findViewById<android.widget.SearchView>(R.id.sv_search)
    private val srl_persons get() = view!!.findViewById<SwipeRefreshLayout>(R.id.srl_persons)
    private val fab_refresh get() = view!!.findViewById<FloatingActionButton>(R.id.fab_refresh)


    /**
     * Dropping the adapter makes later filter calls no-ops until showPersons installs a new
     * adapter; the RecyclerView keeps its old adapter until then.
     */
    private fun clearPersonList() {
        this@PersonListFragment.persons?.clear()
        personListAdapter?.notifyDataSetChanged()
        personListAdapter = null
    }

    /**
     * Linear, case-sensitive id match that returns -1 for a null or empty list or no match; a null
     * id matches a contact whose id is also null.
     */
    private fun getIndexInList(id: String?): Int {
        if (persons != null) {
            for (i in persons?.indices!!) {
                if (persons!![i].id.equals(id, false)) {
                    return i
                }
            }
        }
        return -1
    }

    private fun initList(view: View?) {
        // Requires a non-null view containing rv_persons, otherwise the cast throws.
        rv_persons = view?.findViewById<View>(R.id.rv_persons) as RecyclerView
        rv_persons.layoutManager = WrapContentLinearLayoutManager(activity)
        rv_persons.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(activity, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))
        clearPersonList()
    }

    @SuppressLint("RestrictedApi")
    private fun initListeners() {
        // The object implements both SearchView listener interfaces, but sv_search is the platform
        // widget, so the platform callbacks are the ones used. Scrolling is stopped first so a
        // fling does not continue over filtered data.
        sv_search.setOnQueryTextListener(object : SearchView.OnQueryTextListener, android.widget.SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                rv_persons.stopScroll()
                personListAdapter?.filter?.filter(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                rv_persons.stopScroll()
                personListAdapter?.filter?.filter(query)
                return true
            }

        })

        // The refresh button is only made visible by showError. Clicking it reloads and restores
        // the list; the background flag is not reset, so this load can show progress and errors.
        fab_refresh.setOnClickListener {

            clearPersonList()
            presenter.start()
            fab_refresh.visibility = View.GONE

            rv_persons.visibility = View.VISIBLE
        }

    }

    private fun initReceiver() {

        // Setting the flag back to true makes the reload after an import run silently.
        contactImportedListener = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent ?) {
                if (intent?.action == AppConstants.ACTION_SHARED_CONTACT_IMPORTED) {
                    isDataBeingLoadedInBackground = true
                    presenter.start()
                }
            }
        }
        activity.registerReceiver(contactImportedListener, IntentFilter(AppConstants.ACTION_SHARED_CONTACT_IMPORTED))

        // If the user taps a person while a background load is still running, the flag is cleared
        // and the loading overlay is shown. showProgress then passes its flag check.
        onPersonClickedListener = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent ?) {
                if (intent?.action == AppConstants.ACTION_ON_PERSON_CLICKED) {
                    if(isDataBeingLoadedInBackground){
                        isDataBeingLoadedInBackground = false
                        showProgress()
                    }
                }
            }
        }
        activity.registerReceiver(onPersonClickedListener, IntentFilter(AppConstants.ACTION_ON_PERSON_CLICKED))
    }

    @SuppressLint("RestrictedApi")
    private fun initSwipeRefresh() {
        // The spinner is stopped at once, so the progress hooks take their broadcast path rather
        // than the spinner path during this reload.
        srl_persons.setOnRefreshListener {
            srl_persons.isRefreshing = false
            clearPersonList()
            presenter.start()
            fab_refresh.visibility = View.GONE
            rv_persons.visibility = View.VISIBLE
        }
        srl_persons.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.Green)
        srl_persons.setDistanceToTriggerSync(AppConstants.convertDP2PX(activity, 200.0f).toInt())
        srl_persons.setSlingshotDistance(AppConstants.convertDP2PX(activity, 100.0f).toInt())
    }

    /**
     * The position is passed along so sendToDetails can replace the same entry.
     */
    private fun onPersonClicked(person: Contact, i: Int) {
        detailsPresenter.getDetails(person.id.toString(), i)
    }

    /**
     * An unknown id gives -1 and no dialog. Confirming only asks deletePresenter to delete; the
     * row disappears later through removeFromList.
     */
    private fun onPersonDeleteClicked(id: String?) {
        val index = getIndexInList(id)
        if (index >= 0) {
            val message = getString(R.string.msg_person_delete)
            activity.alert(message, null) {
                title = getString(R.string.warning)

                this.positiveButton(R.string.remove) { deletePresenter.deletePerson(persons!![index]) }
                this.negativeButton(R.string.cancel) { }

            }.show()
        }
    }

    /**
     * Only acts outside a background load. Without an active swipe spinner it broadcasts to hide
     * the loading overlay, otherwise it just stops the spinner; every exception is swallowed.
     */
    @SuppressLint("RestrictedApi")
    override fun hideProgress() {
        if (!isDataBeingLoadedInBackground) {
            try {
                if (!srl_persons.isRefreshing)
                    activity.sendBroadcast(Intent(AppConstants.ACTION_HIDE_LOADING))
                else {
                    srl_persons.isRefreshing = false
                }
            } catch (e: ClassCastException) {
            } catch (e: IllegalStateException) {
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.options_list_other, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without setHasOptionsMenu, onCreateOptionsMenu and onOptionsItemSelected are not called
        // for this fragment.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_persons, container, false)
    }

    /**
     * Unregisters both receivers that initReceiver registered, through the AppConstants helper.
     */
    override fun onDestroyView() {
        AppConstants.UnregisterReceiver(activity,contactImportedListener)
        AppConstants.UnregisterReceiver(activity,onPersonClickedListener)
        super.onDestroyView()
    }

    /**
     * Clears the stored user, finishes every activity in the task and opens sign-in; any exception
     * is swallowed.
     */
    override fun onInvalidToken() {
        try {

            Preferences.clearUserDetails(activity)
            activity.finishAffinity()
            val intent = activity.intentFor<SignInActivity>()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        } catch (ex: NullPointerException) {

        } catch (ex: Exception) {

        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when (item?.itemId) {

            R.id.action_add -> {
                activity.startActivity<PersonActivity>()
            }
            // Toggles the search field. Hiding it sets an empty query, which reaches the adapter
            // filter through the text listener and shows the full list again.
            R.id.action_serach -> {
                if (sv_search.visibility == View.VISIBLE) {
                    sv_search.visibility = View.GONE
                    rv_persons.stopScroll()
                    sv_search.setQuery("", true)
                } else {
                    sv_search.requestFocus()
                    AppConstants.showKeyboard(activity)
                    sv_search.visibility = View.VISIBLE

                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        Log.e("onResume","onResume: Person")
        // Rebuild the list from the cached persons when the session asks for it
        if(SessionActivity.refreshPersonsUsingCache){
            // The flag is reset before the rebuild, so one request causes exactly one rebuild from
            // Preferences.
            SessionActivity.refreshPersonsUsingCache = false
            clearPersonList()
            showPersons(Preferences.getPersons(activity))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each presenter gets its own interactor built on the host activity.
        val interactor = PersonListInteractor(activity)
        presenter = PersonListPresenter(this, interactor)
        val deleteInteractor = PersonDeleteInteractor(activity)
        deletePresenter = PersonDeletePresenter(this, deleteInteractor)
        val detailsInteractor = PersonDetailsInteractor(activity)
        detailsPresenter = PersonDetailsPresenter(this, detailsInteractor)
        // Order matters: the views, listeners and receivers must exist before presenter.start(),
        // because its callbacks touch rv_persons and sv_search.
        initSwipeRefresh()
        initList(view)
        initListeners()
        initReceiver()
        presenter.start()
    }

    /**
     * Removes the row, notifies the adapter at that position, saves the shortened list and stores
     * CONTACT_UPDATED as true in Preferences.
     */
    override fun removeFromList(id: String?) {
        val index = getIndexInList(id)
        if (index >= 0) {
            persons?.removeAt(index)
            personListAdapter?.notifyItemRemoved(index)
            Preferences.savePersons(persons, activity)
            Preferences.save(activity,"CONTACT_UPDATED",true)
        }
    }

    /**
     * A non-null contact replaces the entry at index. PersonActivity opens with the contact and
     * position even when the contact is null.
     */
    override fun sendToDetails(contact: Contact?, index: Int) {
        if(contact!=null){
            persons?.set(index,contact)
            personListAdapter?.notifyItemChanged(index)
        }
        activity.startActivity<PersonActivity>("contact" to contact,"position" to index)
    }

    override fun showDetailsError(error: String) {
        activity.alert(error, activity.getString(R.string.error), null).show()
    }

    override fun showDetailsProgress() {
        val intent = Intent()
        intent.action = AppConstants.ACTION_SHOW_LOADING
        intent.putExtra("message",getString(R.string.loading))
        activity.sendBroadcast(intent)
    }

    @SuppressLint("RestrictedApi")
    override fun showError(error: String) {
        // During a background load the first error only clears the flag, without a dialog;
        // otherwise a dialog is shown. In both cases the list is hidden and the refresh button
        // appears.
        if (!isDataBeingLoadedInBackground)
            activity.alert(error, activity.getString(R.string.error), null).show()
        else {
            isDataBeingLoadedInBackground = false
        }
        fab_refresh.visibility = View.VISIBLE
        rv_persons.visibility = View.GONE
    }

    /**
     * Adopts the given list reference as the field and builds a new adapter with click and delete
     * callbacks, then persists the list. A null list makes the !! throw; the exception is
     * swallowed, leaving the field null. Any current search text is applied again to the new
     * adapter.
     */
    override fun showPersons(persons: ArrayList<Contact>?) {
        try {
            this@PersonListFragment.persons = persons
            personListAdapter = PersonListAdapter(activity, this@PersonListFragment.persons!!, { person, i -> onPersonClicked(person, i) },
                    { id -> onPersonDeleteClicked(id) })
            rv_persons.adapter = personListAdapter
            Preferences.savePersons(persons, activity)

            if (isDataBeingLoadedInBackground)
                isDataBeingLoadedInBackground = false
            if (sv_search.query.toString().isNotEmpty())
                personListAdapter?.filter?.filter(sv_search.query.toString())

        } catch (ex: NullPointerException) {

        } catch (ex: Exception) {

        }
    }

    /**
     * Mirrors hideProgress: outside a background load, and only when the swipe spinner is not
     * active, it broadcasts a show-loading request with a message.
     */
    override fun showProgress() {
        if (!isDataBeingLoadedInBackground) {
            try {
                if (!srl_persons.isRefreshing) {
                    val intent = android.content.Intent()
                    intent.action = AppConstants.ACTION_SHOW_LOADING
                    intent.putExtra("message", "Loading persons")
                    activity.sendBroadcast(intent)
                }
            } catch (ex: NullPointerException) {

            } catch (ex: Exception) {

            }
        }
    }
}
