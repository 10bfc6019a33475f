/*
 * Lets the user pick one contact from a list and hands it back to the calling screen as an
 * activity result. onCreate reads the current contact, the role and the type from the extras that
 * prepareIntent writes, then creates the presenter and sets up the toolbar, the swipe refresh and
 * the list. initList shows contacts cached in Preferences, unless the cache is empty or the
 * CONTACT_UPDATED flag is set, in which case presenter.start() loads them; results come back
 * through showContacts. showContacts fills the shared contacts list by requestedType, rebuilds the
 * adapter, re-caches the data and scrolls to the selection. Back, the save icon and a row tap all
 * end in onBackPressed, which returns the adapter's selection with RESULT_OK; the "none" menu item
 * returns RESULT_CANCELED instead.
 */
package net.valrozo.valrozo.ui.selectors.selectContact

import org.jetbrains.anko.alert

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import net.valrozo.valrozo.R
import net.valrozo.valrozo.R_2
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager

import org.jetbrains.anko.internals.AnkoInternals

class SelectContactActivity : AppCompatActivity(), SelectContactContract.View {

    override lateinit var presenter: SelectContactContract.Presenter

    /**
     * Shared with every SelectContactAdapter built here; showContacts appends to it and a refresh
     * clears it.
     */
    private var contacts = ArrayList<Contact>()
    /**
     * Starts as the contact passed in; onBackPressed replaces it with the adapter's current
     * choice.
     */
    var selectedContact: Contact? = null
    private var selectContactAdapter: SelectContactAdapter? = null

    val mContext: Context = this
    lateinit var rv_list: RecyclerView

    /**
     * Defaults only; onCreate overwrites both values from the intent extras.
     */
    var requestedRole = Contact.ContactRole.All
    var requestedType = Contact.ContactType.BOTH


    companion object {
        const val SelectedContact = "selected_contact"
        const val ContactRole = "contact_role"
        const val ContactType = "contact_type"
        /**
         * The three extras are read back with getSerializableExtra, so role and type must always
         * be supplied.
         */
        fun prepareIntent(mContext: Context, contact: Contact?, role: Contact.ContactRole, type: Contact.ContactType): Intent {
            val intent = Intent(mContext, SelectContactActivity::class.java)
            intent.putExtra(SelectedContact, contact)
            intent.putExtra(ContactRole, role)
            intent.putExtra(ContactType, type)

            return intent
        }
    }

    /**
     * call this function will clear the current list of contacts from adapter, use in swipe refresh fun
     */
    private fun clearContactsList() {
        // Clearing first matters because showContacts uses addAll, which would otherwise duplicate
        // rows after a refresh.
        contacts?.clear()
        selectContactAdapter?.notifyDataSetChanged()
        selectContactAdapter = null
    }


    /**
     * prepare list and get initial data of contacts and selected contact and pass to adapter
     */
    private fun initList() {
        rv_list = findViewById(R_2.id.rv_list)
        with(rv_list) {
            layoutManager = WrapContentLinearLayoutManager(mContext)
            // vertical divider decoration
            addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(mContext, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))

            var savedContacts = Preferences.getContacts(mContext)
            val updatedContacts = Preferences.getBoolean(mContext, "CONTACT_UPDATED", false)


            // Example: a non-empty cache with CONTACT_UPDATED false is shown directly; an empty
            // cache or a true flag triggers a load.
            if (savedContacts.isEmpty() || updatedContacts) {
                presenter.start()
            } else {
                showContacts(savedContacts)
            }

            // Whichever branch ran, this adapter wraps the shared contacts list; a later
            // showContacts call replaces it.
            selectContactAdapter = SelectContactAdapter(mContext, contacts, selectedContact, requestedRole, requestedType) { onContactSelected() }
            adapter = selectContactAdapter
        }

    }

    /**
     * prepare swipe refresh with contact page, call clear list and get contacts
     */
    private fun initSwipeRefresh() {
        findViewById<SwipeRefreshLayout>(R_2.id.srl_list).setOnRefreshListener {
            // The swipe indicator is switched off at once; the separate loading layout is what
            // showProgress and hideProgress toggle.
            findViewById<SwipeRefreshLayout>(R_2.id.srl_list).isRefreshing = false
            clearContactsList()

            //call get contacts again
            presenter.start()
        }
        findViewById<SwipeRefreshLayout>(R_2.id.srl_list).setColorSchemeResources(R_2.color.colorAccent, R_2.color.colorPrimary, R_2.color.Green)
        // The pull must reach 200dp to trigger a refresh, and the indicator can travel 100dp.
        findViewById<SwipeRefreshLayout>(R_2.id.srl_list).setDistanceToTriggerSync(AppConstants.convertDP2PX(mContext, 200f).toInt())//dots in the beginning of scroll
        findViewById<SwipeRefreshLayout>(R_2.id.srl_list).setSlingshotDistance(AppConstants.convertDP2PX(mContext, 100f).toInt())//end position
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R_2.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.title = ""
        // The navigation button shows a save icon and routes through onBackPressed, so it returns
        // the current selection.
        toolbar.setNavigationIcon(R_2.drawable.ic_save)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Picking a row closes the screen straight away with that contact as the result.
     */
    private fun onContactSelected() {
        onBackPressed()
    }

    override fun hideProgress() {
        findViewById<LinearLayout>(R_2.id.loading).visibility = View.GONE
    }

    override fun showProgress() {
        findViewById<LinearLayout>(R_2.id.loading).visibility = View.VISIBLE
    }

    override fun onInvalidToken() {
        Preferences.clearUserDetails(mContext)
        // finishAffinity closes this task's activities before sign-in starts with CLEAR_TOP and
        // SINGLE_TOP.
        finishAffinity()
        val intent = AnkoInternals.createIntent(this, SignInActivity::class.java, emptyArray())
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    override fun showError(error: String) {
        alert(error, mContext.getString(R_2.string.error), null).show()
    }

    override fun showContacts(list: ArrayList<Contact>?) {
        // Resetting the flag makes the next opening use the cached contacts instead of loading.
        Preferences.save(mContext, "CONTACT_UPDATED", false)

        val personList = ArrayList<Contact>()
        val companyList = ArrayList<Contact>()

        // The list must not be null. checkForNullCountries runs on each item before sorting, and a
        // contact that is both person and company goes into both lists.
        list!!.forEach {
            it.checkForNullCountries()

            if (it.isPerson()) {
                personList.add(it)
            }
            if (it.isCompany()) {
                companyList.add(it)
            }
        }

        // With BOTH, all persons come first and then all companies.
        when (requestedType) {
            Contact.ContactType.PERSON -> contacts?.addAll(personList)
            Contact.ContactType.COMPANY -> contacts?.addAll(companyList)
            Contact.ContactType.BOTH -> {
                contacts?.addAll(personList)
                contacts?.addAll(companyList)
            }
        }

        selectContactAdapter = SelectContactAdapter(mContext, contacts, selectedContact, requestedRole, requestedType) { onContactSelected() }
        rv_list.adapter = selectContactAdapter

        // The cache stores the full incoming list, not the type-filtered subset.
        Preferences.saveContacts(list, mContext)


        selectedContact?.let {
            //scroll to selected contact
            for (i: Int in contacts.indices) {
                // Scrolls to the first contact whose id matches exactly and stops there.
                if (selectedContact?.id.equals(contacts[i].id, ignoreCase = false)) {
                    rv_list.scrollToPosition(i)
                    break
                }
            }
        }

    }

    override fun onBackPressed() {
        // If the adapter has just been cleared by a refresh, this yields null.
        selectedContact = selectContactAdapter?.selectedContact

        val intent = Intent()
        intent.putExtra(SelectedContact, selectedContact)
        // RESULT_OK is returned even when no contact is chosen; the extra is then null.
        setResult(RESULT_OK, intent)
        finish()
        overridePendingTransition(R.anim.l2c, R.anim.c2r)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.r2c, R.anim.c2l)
        setContentView(R_2.layout.activity_single_selection)

        // The presenter must exist before initList, which may call presenter.start().
        presenter = SelectContactPresenter(this, SelectContactInteractor(mContext))

        // These casts throw if the role or type extra is missing.
        selectedContact = intent.getSerializableExtra(SelectedContact) as Contact?
        requestedRole = intent.getSerializableExtra(ContactRole) as Contact.ContactRole
        requestedType = intent.getSerializableExtra(ContactType) as Contact.ContactType

        initToolbar()
        initSwipeRefresh()
        // initList runs last because it depends on the presenter and may call back into
        // showContacts.
        initList()

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R_2.menu.option_none, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R_2.id.action_none -> {
                val intent = Intent()
                // Cancelling carries no contact extra.
                setResult(RESULT_CANCELED, intent)
                finish()
                overridePendingTransition(R.anim.l2c, R.anim.c2r)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
