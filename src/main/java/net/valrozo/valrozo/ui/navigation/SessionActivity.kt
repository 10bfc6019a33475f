/*
 * Hosts the signed-in session: a bottom navigation bar switches among five list fragments, which
 * are all added once at startup and afterwards only hidden and shown, with the visible one tracked
 * in the static currentFragment. onCreate also builds four presenters, and the View callbacks they
 * drive only save fetched document types, settings, addresses and authorized US airports into
 * Preferences. Three broadcast receivers, registered in onCreate and unregistered in onDestroy,
 * drive a loading overlay, the badge on the fifth navigation item, a toolbar system-alert icon and
 * a jump to the service alert screen. The lateinit views set in initComponents, initToolbar and
 * addBadgeForMore must exist before those receivers or the navigation listener run.
 */
package net.valrozo.valrozo.ui.navigation

import org.jetbrains.anko.alert

import android.annotation.SuppressLint
import android.app.Fragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView

import java.util.ArrayList

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport
import net.valrozo.valrozo.data.remote.response.pojo.model.DocumentType
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress
import net.valrozo.valrozo.data.remote.response.pojo.model.UserPreference
import net.valrozo.valrozo.ui.aircraftList.AircraftListFragment
import net.valrozo.valrozo.ui.companyList.CompanyListFragment
import net.valrozo.valrozo.ui.manifestList.ManifestListFragment
import net.valrozo.valrozo.ui.more.MoreFragment
import net.valrozo.valrozo.ui.more.addressesWhileInUS.UserAddressesListContract
import net.valrozo.valrozo.ui.more.addressesWhileInUS.UserAddressesListInteractor
import net.valrozo.valrozo.ui.more.addressesWhileInUS.UserAddressesListPresenter
import net.valrozo.valrozo.ui.more.authUSAirportList.AuthUSAPListContract
import net.valrozo.valrozo.ui.more.authUSAirportList.AuthUSAPListInteractor
import net.valrozo.valrozo.ui.more.authUSAirportList.AuthUSAPListPresenter
import net.valrozo.valrozo.ui.more.settings.SettingsContract
import net.valrozo.valrozo.ui.more.settings.SettingsInteractor
import net.valrozo.valrozo.ui.more.settings.SettingsPresenter
import net.valrozo.valrozo.ui.navigation.serviceAlert.ServiceAlertActivity
import net.valrozo.valrozo.ui.personList.PersonListFragment
import net.valrozo.valrozo.ui.selectors.selectDocumentType.SelectDocumentTypeContract
import net.valrozo.valrozo.ui.selectors.selectDocumentType.SelectDocumentTypeInteractor
import net.valrozo.valrozo.ui.selectors.selectDocumentType.SelectDocumentTypePresenter
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.Preferences

/**
 * Acts as the View for four presenter contracts at once, so each presenter reports back to this
 * activity rather than to a separate screen.
 */
class SessionActivity : AppCompatActivity(), SelectDocumentTypeContract.View, SettingsContract.View, UserAddressesListContract.View, AuthUSAPListContract.View {

    /**
     * Assigned in onCreate before any of the presenters' load calls, since the lateinit values
     * throw if read first.
     */
    override lateinit var usAirportPresenter: AuthUSAPListContract.Presenter
    override lateinit var settingsPresenter: SettingsContract.Presenter
    override lateinit var presenter: SelectDocumentTypeContract.Presenter
    override lateinit var userAddressesPresenter: UserAddressesListContract.Presenter

    /**
     * The activity itself, passed to Preferences, the interactors and the subscription check as
     * their context.
     */
    val mContext: Context = this
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private var lastBackPressed: Long = 0

    lateinit var loading: LinearLayout
    lateinit var loadingMessage: TextView
    lateinit var toolbar: Toolbar

    /**
     * Each fragment is created once with the activity and reused across tab switches, so its state
     * survives while hidden.
     */
    private val manifestsFragment = ManifestListFragment()
    private val personsFragment = PersonListFragment()
    private val companiesFragment = CompanyListFragment()
    private val aircraftFragment = AircraftListFragment()
    private val moreFragment = MoreFragment()

    /**
     * These flags decide whether a tab selection adds its fragment or only shows it, because
     * adding the same instance twice to the manager is not allowed.
     */
    private var manifestsFragmentInitialized = false
    private var personsFragmentInitialized = false
    private var companiesFragmentInitialized = false
    private var aircraftFragmentInitialized = false
    private var moreFragmentInitialized = false

    private lateinit var progressVisibilityListener: BroadcastReceiver
    private lateinit var contactImportedListener: BroadcastReceiver
    private lateinit var systemStatusUpdateListener: BroadcastReceiver

    lateinit var notificationBadge: View
    lateinit var badge: TextView


    /**
     * Each branch sets the toolbar title and then adds or shows its fragment; returning true marks
     * the item as selected, while false for an unknown id leaves the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_manifests -> {
                toolbar.title = getString(R.string.session_manifests)
                // Sent on every selection of this tab, before the fragment is shown, so the list
                // refreshes each time the user returns to it.
                sendBroadcast(Intent(AppConstants.ACTION_REFRESH_MANIFEST_LIST))
                if(!manifestsFragmentInitialized){
                    // Passes false, so the fragment that is visible at that moment is not hidden
                    // in this transaction.
                    addFragment(manifestsFragment,false)
                    manifestsFragmentInitialized = true
                }else{
                    showFragment(manifestsFragment)
                    // The subscription check runs only on the show path, each time a tab already
                    // added is revisited.
                    AppConstants.checkSubscriptionStatus(mContext,findViewById<CoordinatorLayout>(R.id.root))
                }
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_persons -> {
                toolbar.title = getString(R.string.session_persons)
                sendBroadcast(Intent(AppConstants.ACTION_ON_PERSON_CLICKED))
                if(!personsFragmentInitialized){
                    addFragment(personsFragment,true)
                    personsFragmentInitialized = true
                }else{
                    showFragment(personsFragment)
                    AppConstants.checkSubscriptionStatus(mContext,findViewById<CoordinatorLayout>(R.id.root))
                }
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_companies -> {
                toolbar.title = getString(R.string.session_companies)
                if(!companiesFragmentInitialized){
                    addFragment(companiesFragment,true)
                    companiesFragmentInitialized = true
                }else{
                    showFragment(companiesFragment)
                    AppConstants.checkSubscriptionStatus(mContext,findViewById<CoordinatorLayout>(R.id.root))
                }
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_aircraft -> {
                toolbar.title = getString(R.string.session_aircraft)
                if(!aircraftFragmentInitialized){
                    addFragment(aircraftFragment,true)
                    aircraftFragmentInitialized = true
                }else{
                    showFragment(aircraftFragment)
                    AppConstants.checkSubscriptionStatus(mContext,findViewById<CoordinatorLayout>(R.id.root))
                }
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_more -> {
                toolbar.title = getString(R.string.session_more)
                if(!moreFragmentInitialized){
                    addFragment(moreFragment,true)
                    moreFragmentInitialized = true
                }else{
                    showFragment(moreFragment)
                    AppConstants.checkSubscriptionStatus(mContext,findViewById<CoordinatorLayout>(R.id.root))
                }
                return@OnNavigationItemSelectedListener true
            }
        }
        return@OnNavigationItemSelectedListener false
    }


    /**
     * The order matters: views and receivers first, then the toolbar, then presenters and their
     * loads, then fragments, the badge view, and only after those the alert and badge refresh that
     * use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_session)
        initComponents()
        initReceivers()
        initToolbar()
        presenter = SelectDocumentTypePresenter(this, SelectDocumentTypeInteractor(mContext))
        settingsPresenter = SettingsPresenter(this,SettingsInteractor(mContext))
        userAddressesPresenter = UserAddressesListPresenter(this,UserAddressesListInteractor(mContext))
        usAirportPresenter = AuthUSAPListPresenter(this, AuthUSAPListInteractor(mContext))
        presenter.start()
        settingsPresenter.loadSettings()
        userAddressesPresenter.loadAddresses()

        // Airports are fetched only while none are stored; showAuthUSAPList saves the result, so
        // later launches reuse the saved list.
        if (Preferences.getAuthUSAirports(mContext).size == 0)
            usAirportPresenter.start()

        findViewById<BottomNavigationView>(R.id.navigation).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // Must run before handleBadgeCountAndMoreFragment, which calls moreFragment only once its
        // flag is set, and addBadgeForMore must precede it too because it sets notificationBadge.
        addAllFragments()
        addBadgeForMore()
        manageSystemAlert()
        handleBadgeCountAndMoreFragment()
    }

    /**
     * With hideCurrent true, the current fragment is hidden in the same transaction as the add,
     * which needs currentFragment to be already set; the first call ever must therefore pass
     * false.
     */
    private fun addFragment(fragment: Fragment, hideCurrent:Boolean) {
        (if(hideCurrent) {
            fragmentManager.beginTransaction().hide(currentFragment)
        }else{
            fragmentManager.beginTransaction()
        })
                .add(R.id.content, fragment)
                .commit()
        // Updated right away, even though commit only schedules the transaction to run later.
        currentFragment = fragment
    }

    /**
     * Adds more, aircraft, companies, persons and manifests in turn, each one hiding the one
     * before; at the end only manifests is visible and currentFragment points to it, matching the
     * title from initToolbar.
     */
    private fun addAllFragments(){
        addFragment(moreFragment,false)
        moreFragmentInitialized = true
        addFragment(aircraftFragment,true)
        aircraftFragmentInitialized = true
        addFragment(companiesFragment,true)
        companiesFragmentInitialized = true
        addFragment(personsFragment,true)
        personsFragmentInitialized = true
        addFragment(manifestsFragment,true)
        manifestsFragmentInitialized = true
        AppConstants.checkSubscriptionStatus(mContext,findViewById<CoordinatorLayout>(R.id.root))
    }

    /**
     * Hides the tracked fragment and shows the target in one transaction, so at no point are two
     * tabs visible together.
     */
    private fun showFragment(fragmentToShow:Fragment){
        val ft = fragmentManager.beginTransaction()
        ft.hide(currentFragment).show(fragmentToShow).commit()
        currentFragment = fragmentToShow
    }

    private fun initComponents() {
        loading = findViewById(R.id.loading)
        loadingMessage = findViewById(R.id.loadingMessage)
    }

    /**
     * All three receivers are registered on the activity context, which keeps them active until
     * onDestroy unregisters them.
     */
    private fun initReceivers(){
        progressVisibilityListener = object: BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                when(intent?.action){
                    AppConstants.ACTION_SHOW_LOADING -> {
                        loading.visibility = View.VISIBLE
                        // The overlay text comes from the intent's "message" extra.
                        loadingMessage.text = intent.getStringExtra("message")
                    }
                    AppConstants.ACTION_HIDE_LOADING -> {
                        loading.visibility = View.GONE
                        // Resets the text to the default wait message, so a later show without its
                        // own text does not keep the old one.
                        loadingMessage.text = getString(R.string.pleaseWait)
                    }
                }
            }
        }
        val filter = IntentFilter().apply {
            addAction(AppConstants.ACTION_SHOW_LOADING)
            addAction(AppConstants.ACTION_HIDE_LOADING)
        }
        registerReceiver(progressVisibilityListener,filter)

        contactImportedListener = object : BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                when(intent?.action){
                    AppConstants.ACTION_SHARED_CONTACT_LIST_CHANGED -> {
                        handleBadgeCountAndMoreFragment() //refresh moreFragment list and badge count
                    }
                }
            }
        }
        registerReceiver(contactImportedListener, IntentFilter(AppConstants.ACTION_SHARED_CONTACT_LIST_CHANGED))



        // Reacts to every status update in this order: toolbar alert, badge and more fragment,
        // then a possible switch to the service alert screen.
        systemStatusUpdateListener = object: BroadcastReceiver(){
            override fun onReceive(context: Context?, intent: Intent?) {
                manageSystemAlert()
                handleBadgeCountAndMoreFragment()
                checkSystemStatus()
            }

        }
        registerReceiver(systemStatusUpdateListener, IntentFilter(AppConstants.ACTION_SYSTEM_STATUS_UPDATED))
    }

    private fun initToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.session_manifests)
        setSupportActionBar(toolbar)
    }

    override fun showError(error: String) {

    }

    override fun showProgress() {

    }

    override fun hideProgress() {

    }

    /**
     * Only a non-empty list is saved, so an empty response leaves the stored document types as
     * they were.
     */
    override fun showDocumentTypes(documentTypes: ArrayList<DocumentType>?) {
        if (documentTypes?.size!! > 0) {
        Preferences.saveDocumentTypes(documentTypes!!, mContext)
        }

    }

    /**
     * A null preference is stored as a default UserPreference; the boolean is saved under the key
     * that getUserSettingString returns and is true only when inamiEnabled is exactly "1", false
     * when preference is null.
     */
    override fun showPreferences(preference: UserPreference?) {
        Preferences.saveUserPreferences(mContext,preference ?: UserPreference())
        Preferences.save(mContext,Preferences.getUserSettingString(mContext,"PREF_MEX_API_SERVICES"),preference?.inamiEnabled.equals("1"))
    }

    /**
     * Persisting the list is what makes the empty check in onCreate skip the fetch on later
     * launches.
     */
    override fun showAuthUSAPList(list: ArrayList<Airport>) {
        Preferences.saveAuthUSAirports(list,mContext)
    }

    override fun showUSAPError(error: String) {
    }

    override fun showUSAPProgress() {
    }

    override fun hideUSAPProgress() {
    }

    override fun showUserAddresses(list: ArrayList<UserAddress>) {
        Preferences.saveUserAddresses(list,mContext)
    }

    /**
     * The back stack is popped first; otherwise exiting needs two presses within 2000 ms. For
     * example, a press at 10000 toasts, one at 11500 exits since 12000 is not less than 11500, and
     * one at 12500 would toast again.
     */
    override fun onBackPressed() {
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
        } else {
            if (lastBackPressed + 2000 < System.currentTimeMillis()) {
                Toast.makeText(this, getString(R.string.pressAgainToExit), Toast.LENGTH_SHORT).show()
                lastBackPressed = System.currentTimeMillis()
            } else super.onBackPressed()
        }
    }

    /**
     * Clears the stored user, closes this activity and those below it in the task with
     * finishAffinity, then opens sign-in.
     */
    override fun onInvalidToken() {
        Preferences.clearUserDetails(mContext)
        finishAffinity()
        with(Intent(this, SignInActivity::class.java)) {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(this)
        }
    }

    /**
     * Unregisters all three receivers registered in initReceivers before the activity is torn
     * down.
     */
    override fun onDestroy() {
        AppConstants.UnregisterReceiver(this,progressVisibilityListener)
        AppConstants.UnregisterReceiver(this,contactImportedListener)
        AppConstants.UnregisterReceiver(this,systemStatusUpdateListener)
        super.onDestroy()
    }

    /**
     * Child 0 of the navigation view is its menu view and index 4 is the fifth item; the badge is
     * inflated without attaching, added to that item, and starts hidden.
     */
    private fun addBadgeForMore(){
        val menuView = findViewById<BottomNavigationView>(R.id.navigation).getChildAt(0) as BottomNavigationMenuView
        val itemView = menuView.getChildAt(4) as BottomNavigationItemView
        notificationBadge = LayoutInflater.from(this).inflate(R.layout.notification_badge, menuView, false)
        badge = notificationBadge.findViewById(R.id.badge)
        itemView.addView(notificationBadge)
        notificationBadge.visibility = View.GONE
    }

    /**
     * Uses the toolbar's navigation icon slot; the click listener captures this message, so a
     * later call replaces it with the newer text.
     */
    private fun addSystemAlertIconToToolbar(message: String){
        toolbar.setNavigationIcon(R.drawable.ic_system_alert)
        toolbar.setNavigationOnClickListener {
            //The user clicks on this icon to show the message
            showSystemAlert(message)
        }
    }

    /**
     * The listener is replaced by a no-op so a leftover click cannot reopen an old message.
     */
    private fun removeSystemAlertIconFromToolbar(){
        toolbar.navigationIcon = null
        toolbar.setNavigationOnClickListener {  }
    }

    /**
     * Reads the stored system status on every call, so the result tracks the latest broadcast. A
     * sharingInboxCount of 3 shows the badge with "3"; null or 0 hides it.
     */
    private fun handleBadgeCountAndMoreFragment(){
        //refresh moreFragment
        val mSystemStatus = Preferences.getSystemStatus(mContext)
        if(moreFragmentInitialized){
            moreFragment.setFixedValues()
        }
        if(mSystemStatus.sharingInboxCount != null && mSystemStatus.sharingInboxCount!! > 0){
            notificationBadge.visibility = View.VISIBLE
            badge.text = mSystemStatus.sharingInboxCount.toString()

        }else{
            notificationBadge.visibility = View.GONE
        }
    }

    /**
     * The tag is parsed as a Long; a null tag or a non-numeric one throws inside the try and
     * becomes -1. For example, "42" shows the icon, and if the saved tag differs it saves 42 and
     * opens the dialog; a second call with "42" only keeps the icon. "-5" and "abc" both remove
     * the icon.
     */
    private fun manageSystemAlert() {
        val mSystemStatus = Preferences.getSystemStatus(mContext)
        val messageTag = try {
            mSystemStatus.broadcastMsgTag?.toLong()!!
        }
        catch (ex: Exception) { -1L }
        if (messageTag > -1) {
            //show the alert icon to let the user read the message
            addSystemAlertIconToToolbar(mSystemStatus.broadcastMsg)

            //we need to check if this is a new message or that our app has read this message already
            val lastMessageTag = Preferences.getLong(mContext, Preferences.LNG_LAST_SYSTEM_ALERT_TAG)
            if (lastMessageTag != messageTag) {
                //this message tag is different from the saved message tag, so this is a new message
                Preferences.save(mContext, Preferences.LNG_LAST_SYSTEM_ALERT_TAG, messageTag)
                //pop up the dialog to show the system message
                showSystemAlert(mSystemStatus.broadcastMsg)
            }
        } else {
            //if there is no messageTag value for that key, or the value received is -1, then no message should be shown
            removeSystemAlertIconFromToolbar()
        }
    }

    /**
     * Builds the dialog with Anko's alert from SystemAlert(message) and shows it at once.
     */
    private fun showSystemAlert(message: String) {
        alert(SystemAlert(message)).show()
    }

    /**
     * Uses substring checks, so any serviceStatus containing a "1" or a "0", such as "10", starts
     * ServiceAlertActivity with the clear-top and single-top flags.
     */
    private fun checkSystemStatus(){

        val status = Preferences.getSystemStatus(mContext)

        if(status.serviceStatus.contains("1") || status.serviceStatus.contains("0")){
            with(Intent(this,ServiceAlertActivity::class.java)) {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(this)
            }
        }

    }

    /**
     * Static state shared by every instance of this activity and by any code that reads it;
     * currentFragment is lateinit, so reading it before the first addFragment throws.
     */
    companion object {
        /**
         * Suppresses the lint warning about a static field that holds a fragment, which keeps a
         * reference to its activity.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var currentFragment: Fragment
        /**
         * Plain static flags, false by default; nothing in this activity reads or sets them.
         */
        var refreshAircraftsUsingCache: Boolean = false
        var refreshCompaniesUsingCache: Boolean = false
        var refreshManifestsUsingCache: Boolean = false
        var refreshPersonsUsingCache: Boolean = false
    }
}
