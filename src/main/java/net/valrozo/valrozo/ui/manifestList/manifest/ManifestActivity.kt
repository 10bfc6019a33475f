/*
 * Shows one flight manifest for creating, editing, submitting, previewing, cloning or turning into
 * a return leg. Edit fields write straight into the shared manifest through text watchers, and
 * selector activities fill the other fields through onActivityResult. Each follow-up step first
 * saves through the ManifestContract presenter. navigateToList then continues by its flags:
 * submit, reload details for the occupants list or preview, clone, or leave. Detail reloads come
 * back through sendToDetails, and clones come back through onManifestCloned before the same path.
 * Every saved or submitted manifest is also written into the cached manifest list.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact
import net.valrozo.valrozo.data.remote.response.pojo.model.Country
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger
import net.valrozo.valrozo.data.remote.response.pojo.model.SubmissionResponse
import net.valrozo.valrozo.data.remote.response.pojo.model.Submission
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress
import net.valrozo.valrozo.ui.manifestList.ManifestDetailsContract
import net.valrozo.valrozo.ui.manifestList.ManifestDetailsInteractor
import net.valrozo.valrozo.ui.manifestList.ManifestDetailsPresenter
import net.valrozo.valrozo.ui.navigation.SessionActivity
import net.valrozo.valrozo.ui.selectors.selectAircraft.SelectAircraftActivity
import net.valrozo.valrozo.ui.selectors.selectContact.SelectContactActivity
import net.valrozo.valrozo.ui.selectors.selectCountry.SelectCountryActivity
import net.valrozo.valrozo.ui.selectors.selectDestination.SelectDestinationActivity
import net.valrozo.valrozo.ui.selectors.selectOccupants.OccupantsListActivity
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.TimeAgo

import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor

/**
 * Serves as the view for four presenters, each created in onCreate with its own interactor.
 */
class ManifestActivity : AppCompatActivity(), ManifestContract.View, SubmitManifestContract.View,
        CloningManifestContract.View, ManifestDetailsContract.View {

    //region Objects
    val mContext: Context = this
    override lateinit var presenter: ManifestContract.Presenter
    override lateinit var detailsPresenter: ManifestDetailsContract.Presenter
    private lateinit var submitManifestPresenter: SubmitManifestContract.Presenter
    private lateinit var cloningManifestPresenter: CloningManifestContract.Presenter
    /**
     * Null only before onCreate assigns it from the intent or a new empty Manifest. Later it is
     * replaced by the server's copies in navigateToList and sendToDetails.
     */
    var manifest: Manifest? = null
    /**
     * Chooses UPDATE over ADD in saveManifest, and also picks the toolbar title and progress text.
     * It becomes true after the first successful save.
     */
    var isEdit: Boolean = false
    /**
     * The list position from the "position" extra, or -1 when absent. It is passed to getDetails
     * and reset to -1 once a clone replaces the shown manifest.
     */
    var clickedPosition: Int = -1
    /**
     * Round-trips through OccupantsListActivity: it is sent with the intent, and a non-null
     * address in the result replaces it.
     */
    var defaultAddress: UserAddress = UserAddress()
    // SelectDestinationActivity is Java: in Kotlin only a value position reaches its static Companion field
    private val destinationCompanion: SelectDestinationActivity.Companion = SelectDestinationActivity.Companion
    /**
     * Null until initBottomSheet runs, and onBackPressed checks for that.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * The flight duration used for clones and return legs, one hour and zero minutes by default.
     * It is changed only by the duration pickers or by the hour difference in initBottomSheet.
     */
    private var durationHours: Int = 1
    private var durationMinutes: Int = 0
    /**
     * Formatted by pickCloneDeparture and read later by cloneManifest, after the save that comes
     * between them.
     */
    private var cloneDepartureDate: String = ""
    private var cloneDepartureTime: String = ""
    /**
     * Request codes must differ so onActivityResult can route each result. ACTION_OCCUPANTS is
     * handled before the result code is checked.
     */
    val ACTION_SELECT_DEPARTURE = 1
    val ACTION_SELECT_ARRIVAL = 2
    val ACTION_SELECT_DEPARTURE_COUNTRY = 3
    val ACTION_SELECT_ARRIVAL_COUNTRY = 4
    val ACTION_SELECT_EMERGENCY_CONTACT = 5
    val ACTION_SELECT_AIRCRAFT = 6
    val ACTION_OCCUPANTS = 7
    //endregion

    //region Overriding Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Enter animation, mirrored by the exit animation in onBackPressed.
        overridePendingTransition(R.anim.r2c, R.anim.c2l)
        setContentView(R.layout.activity_manifest)
        // The presenters exist before any listener or save can use them.
        presenter = ManifestPresenter(this, ManifestInteractor(mContext))
        setSubmitPresenter(SubmitManifestPresenter(this, SubmitManifestInteractor(mContext)))
        setCloningPresenter(CloningManifestPresenter(this, CloningManifestInteractor(mContext)))
        detailsPresenter = ManifestDetailsPresenter(this, ManifestDetailsInteractor(mContext))
        // A manifest passed in the intent means editing. Otherwise a new one is built from the
        // saved defaults.
        initData(intent)
        if (manifest != null) {
            isEdit = true
        } else {
            isEdit = false
            initEmptyManifest()
        }
        // The order matters: initToolbar reads isEdit, and initBottomSheet reads the manifest's
        // times. Watchers are attached before fillData, so each setText there fires them and
        // writes the trimmed text back into the manifest; a null field comes back as "".
        initToolbar()
        initBottomSheet()
        initListeners()
        fillData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.option_save, menu)
        menuInflater.inflate(R.menu.option_share, menu)
        // Hidden once the manifest is sent. showSentState calls invalidateOptionsMenu so this runs
        // again.
        menu?.findItem(R.id.action_save)?.isVisible = manifest?.isSent != true
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_save -> {
                // A plain save: navigateToList gets no flags and leaves the screen.
                saveManifest(false, false, false, false)
                return true
            }
            R.id.action_share -> {
                // Share saves first, then the preview path reloads details and opens the preview,
                // whose own share item sends the email.
                saveManifest(false, true, false, false)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handled for any result code, because the counts and the address come back either way.
        if (requestCode == ACTION_OCCUPANTS) {
            // OccupantsListActivity answers OK after saving and CANCELED otherwise, both with the counts
            if (data != null) {
                val address = data.getSerializableExtra(OccupantsListActivity.DEFAULT_ADDRESS) as UserAddress?
                if (address != null) {
                    defaultAddress = address
                }
                showOccupantsCount(data.getIntExtra(OccupantsListActivity.PILOT_COUNT, 0),
                        data.getIntExtra(OccupantsListActivity.PAX_COUNT, 0),
                        data.getIntExtra(OccupantsListActivity.CREW_COUNT, 0))
            }
            return
        }
        // All other selectors change the manifest only on RESULT_OK with data. Missing data shows
        // a toast and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                Toast.makeText(this, "Some error occurred, please retry.", Toast.LENGTH_LONG).show()
                return
            }
            when (requestCode) {
                ACTION_SELECT_DEPARTURE -> {
                    // Missing extras become "", which clears the field.
                    manifest?.departureAirport = data.getStringExtra(SelectDestinationActivity.AIRPORT_ICAO) ?: ""
                    manifest?.departureCity = data.getStringExtra(SelectDestinationActivity.CITY) ?: ""
                    manifest?.departureState = data.getStringExtra(SelectDestinationActivity.STATE) ?: ""
                    // The country changes only when the returned one has an id other than empty or
                    // "0". Otherwise the current departure country stays.
                    val country = data.getSerializableExtra(SelectDestinationActivity.COUNTRY) as Country?
                    if (country != null && isSet(country.id)) {
                        setDeparture(country)
                    }
                    // Refreshes the three fields and both country labels. Their watchers write the
                    // same values back.
                    fillDeparture()
                }
                ACTION_SELECT_ARRIVAL -> {
                    manifest?.arrivalAirport = data.getStringExtra(SelectDestinationActivity.AIRPORT_ICAO) ?: ""
                    manifest?.arrivalCity = data.getStringExtra(SelectDestinationActivity.CITY) ?: ""
                    manifest?.arrivalState = data.getStringExtra(SelectDestinationActivity.STATE) ?: ""
                    val country = data.getSerializableExtra(SelectDestinationActivity.COUNTRY) as Country?
                    if (country != null && isSet(country.id)) {
                        setArrival(country)
                    }
                    fillArrival()
                }
                ACTION_SELECT_DEPARTURE_COUNTRY -> {
                    // A missing extra casts to null and clears the departure country.
                    setDeparture(data.getSerializableExtra("country") as Country?)
                    showCountries()
                }
                ACTION_SELECT_ARRIVAL_COUNTRY -> {
                    setArrival(data.getSerializableExtra("country") as Country?)
                    showCountries()
                }
                ACTION_SELECT_EMERGENCY_CONTACT -> {
                    // A null contact here also clears the emergency contact.
                    setEmergencyContact(data.getSerializableExtra("selected_contact") as Contact?)
                }
                ACTION_SELECT_AIRCRAFT -> {
                    setAircraft(data.getSerializableExtra("aircraft") as Aircraft?)
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // "None" was chosen: clear the field
            when (requestCode) {
                // Clearing the country also hides the actual-place row, because showCountries runs
                // again.
                ACTION_SELECT_DEPARTURE_COUNTRY -> {
                    setDeparture(null)
                    showCountries()
                }
                ACTION_SELECT_ARRIVAL_COUNTRY -> {
                    setArrival(null)
                    showCountries()
                }
                ACTION_SELECT_EMERGENCY_CONTACT -> setEmergencyContact(null)
                ACTION_SELECT_AIRCRAFT -> setAircraft(null)
            }
        }
    }

    override fun onBackPressed() {
        val behavior = bottomSheetBehavior
        // Back first closes an open bottom sheet. Only a second back leaves the screen.
        if (behavior != null && behavior.state != BottomSheetBehavior.STATE_HIDDEN) {
            hideBottomSheet()
            return
        }
        super.onBackPressed()
        // The keyboard is hidden after super.onBackPressed.
        AppConstants.hideKeyboard(mContext)
        finish()
        overridePendingTransition(R.anim.l2c, R.anim.c2r)
    }

    override fun getSubmitPresenter(): SubmitManifestContract.Presenter {
        return submitManifestPresenter
    }

    override fun setSubmitPresenter(submitPresenter: SubmitManifestContract.Presenter) {
        submitManifestPresenter = submitPresenter
    }

    override fun getCloningPresenter(): CloningManifestContract.Presenter {
        return cloningManifestPresenter
    }

    override fun setCloningPresenter(cloningPresenter: CloningManifestContract.Presenter) {
        cloningManifestPresenter = cloningPresenter
    }
    //endregion

    //region ManifestContract.View
    override fun showProgress(goToPreviewNext: Boolean) {
        // Preview text wins, then the edit state decides. For example, a first save with no
        // preview shows the creating message.
        showLoading(if (goToPreviewNext) R.string.creatingPreview else if (isEdit) R.string.saving else R.string.creating)
    }

    override fun hideProgress(goToPreviewNext: Boolean) {
        hideLoading()
    }

    override fun showError(error: String) {
        // Hides the loading overlay so it does not stay under the alert.
        hideLoading()
        alert(error, getString(R.string.error)).show()
    }

    override fun onInvalidToken() {
        // Stored user details are cleared, every activity in the task is finished, and sign-in
        // starts on a fresh top.
        Preferences.clearUserDetails(mContext)
        finishAffinity()
        val intent = intentFor<SignInActivity>()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    override fun navigateToList(savedManifest: Manifest?, goToOccupantsListNext: Boolean, goToPreviewNext: Boolean,
                                isCloningManifest: Boolean, isCreatingReturnLeg: Boolean, isSubmittingManifest: Boolean) {
        // A null result stops here, so no follow-up step runs.
        if (savedManifest == null) {
            return
        }
        // The server copy carries the id that every follow-up call needs.
        manifest = savedManifest
        changeManifestCache(savedManifest)
        // After the first save, later saves become updates and the clone/return-leg button
        // appears.
        if (!isEdit) {
            isEdit = true
            supportActionBar?.title = getString(R.string.manifestDetails)
            findViewById<View>(R.id.iv_nav_right).visibility = View.VISIBLE
        }
        when {
            isSubmittingManifest -> getSubmitPresenter().submitManifest(savedManifest.id)
            goToOccupantsListNext -> detailsPresenter.getDetails(savedManifest.id, clickedPosition, "1", "0", "0", "0",
                    false, false, false)
            goToPreviewNext -> detailsPresenter.getDetails(savedManifest.id, clickedPosition, "1", "0", "1", "1",
                    true, false, false)
            isCloningManifest || isCreatingReturnLeg -> cloneManifest(isCloningManifest, isCreatingReturnLeg)
            else -> onBackPressed()
        }
    }
    //endregion

    //region SubmitManifestContract.View
    override fun showSubmitProgress() {
        showLoading(R.string.sending)
    }

    override fun hideSubmitProgress() {
        hideLoading()
    }

    override fun onManifestSubmitted(submissionResponse: SubmissionResponse) {
        // The submission is recorded locally with the current time, so showSentState can show it
        // without a reload.
        val submittedManifest = manifest
        if (submittedManifest != null) {
            val submission = Submission()
            submission.manifestId = submittedManifest.id
            submission.response = submissionResponse.response
            submission.created = Date()
            // A manifest with no submission list gets a new one, and the new submission goes last.
            val submissions = submittedManifest.submissions ?: ArrayList()
            submissions.add(submission)
            submittedManifest.submissions = submissions
            changeManifestCache(submittedManifest)
        }
        showSentState()
        // The Mexico block is shown only when the response carries a Mexico sent time. fillData
        // hides it again.
        if (submissionResponse.inamiSent != null) {
            findViewById<LinearLayout>(R.id.ll_submissionInfo_MEX).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_submittedAt_MEX).text =
                    getString(R.string.submitted) + " (" + getString(R.string.ttl_mexicoAPIsInfo) + "): " +
                            formatLocalTime(submissionResponse.inamiSent)
            findViewById<TextView>(R.id.tv_confirmationAt_MEX).text =
                    getString(R.string.mxAPISConfirmationDate) + ": " + formatLocalTime(submissionResponse.inamiConfirmed)
        }
        alert(R.string.msg_manifestSubmitted, R.string.manifestSent) {
            positiveButton(R.string.ok, ManifestSubmittedOkAction)
        }.show()
    }

    override fun showSubmissionError(error: String) {
        alert(SubmissionErrorAlert(error)).show()
    }

    override fun showSubmissionErrorSubscriptionExpired() {
        alert(R.string.msg_subscriptionExpired, R.string.subscriptionExpired) {
            positiveButton(R.string.renew, ManifestActivityShowSubmissionErrorSubscriptionExpiredClosure1x1(this@ManifestActivity))
            negativeButton(R.string.cancel, ManifestActivityShowSubmissionErrorSubscriptionExpiredClosure1x2)
        }.show()
    }
    //endregion

    //region CloningManifestContract.View
    override fun onManifestCloned(manifestId: String, isCloningManifest: Boolean, isCreatingReturnLeg: Boolean) {
        // Position -1, because the clone has no list position. The clone flags send sendToDetails
        // into its cloning branch.
        detailsPresenter.getDetails(manifestId, -1, "1", "0", "0", "0", false, isCloningManifest, isCreatingReturnLeg)
    }

    override fun showCloningProgress() {
        showLoading(R.string.creating)
    }

    override fun hideCloningProgress() {
        hideLoading()
    }
    //endregion

    //region ManifestDetailsContract.View
    override fun showDetailsError(error: String) {
        showError(error)
    }

    override fun hideDetailsProgress() {
        hideLoading()
    }

    override fun showDetailsProgress(goTOPreviewNext: Boolean, isCloningManifest: Boolean, isCreatingReturnLeg: Boolean) {
        // The preview message is shown only for the preview path; cloning and plain reloads show
        // the generic loading text.
        showLoading(if (goTOPreviewNext) R.string.creatingPreview else R.string.loading)
    }

    override fun sendToDetails(detailedManifest: Manifest?, position: Int, goTOPreviewNext: Boolean,
                               isCloningManifest: Boolean, isCreatingReturnLeg: Boolean) {
        // A null detail result leaves the current manifest in place.
        if (detailedManifest == null) {
            return
        }
        // the details were asked with their occupants
        if (detailedManifest.passengers == null) {
            // Gives fillData and the occupants screen a non-null list.
            detailedManifest.passengers = ArrayList()
        }
        // This replaces the shown manifest in every branch below, including the preview branch.
        manifest = detailedManifest
        when {
            goTOPreviewNext -> showPreview()
            isCloningManifest || isCreatingReturnLeg -> {
                // The clone is new, so it has no list position.
                clickedPosition = -1
                // The clone's id is not in the cache yet, so it is added at the front.
                changeManifestCache(detailedManifest)
                // Redraws every field for the clone without restarting the screen. Its watchers
                // write the values into the new manifest.
                fillData()
                playManifestViewAnimation()
                alert(if (isCloningManifest) R.string.manifestCloned else R.string.returnLegCreated).show()
            }
            else -> {
                // The occupants screen receives a non-null contact.
                if (detailedManifest.contact == null) {
                    detailedManifest.contact = Contact()
                }
                // The result returns to the ACTION_OCCUPANTS branch of onActivityResult with the
                // counts.
                startActivityForResult(OccupantsListActivity.prepareIntent(mContext, detailedManifest,
                        detailedManifest.isSent, defaultAddress), ACTION_OCCUPANTS)
            }
        }
    }
    //endregion

    //region Custom Methods
    private fun initData(intent: Intent?) {
        // An absent or null extra leaves manifest null, which onCreate takes as a new manifest.
        manifest = intent?.getSerializableExtra("manifest") as Manifest?
        clickedPosition = intent?.getIntExtra("position", -1) ?: -1
    }

    // A new manifest, pre-filled with the configured default values when their use is enabled
    private fun initEmptyManifest() {
        val newManifest = Manifest()
        manifest = newManifest
        // The flag's key is itself read from the user's settings, and it defaults to false, in
        // which case the new manifest stays empty.
        if (Preferences.getBoolean(mContext,
                        Preferences.getUserSettingString(mContext, Preferences.BOOL_PREF_USE_OF_DEFAULTS), false)) {
            val defaults = Preferences.getUserPreferences(mContext)
            // Each default is applied only when its id is set. Ids are parsed with toIntOrNull, so
            // a non-numeric id leaves the numeric id null.
            if (isSet(defaults.defaultDepartureCountry?.id)) {
                setDeparture(defaults.defaultDepartureCountry)
            }
            if (isSet(defaults.defaultArrivalCountry?.id)) {
                setArrival(defaults.defaultArrivalCountry)
            }
            if (isSet(defaults.defaultContact?.id)) {
                newManifest.contact = defaults.defaultContact
                newManifest.contactId = defaults.defaultContact?.id?.toIntOrNull()
            }
            if (isSet(defaults.defaultAircraft?.id)) {
                newManifest.aircraft = defaults.defaultAircraft
                newManifest.aircraftId = defaults.defaultAircraft?.id?.toIntOrNull()
            }
            // Missing default places become "" rather than null.
            newManifest.departurePlace = defaults.defaultDeparturePlace ?: ""
            newManifest.borderCrossing = defaults.defaultBorderCrossing ?: ""
            newManifest.arrivalPlace = defaults.defaultArrivalPlace ?: ""
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // The title depends on isEdit, so initData must run first. navigateToList changes the
        // title after the first save.
        toolbar.title = getString(if (isEdit) R.string.manifestDetails else R.string.addManifest)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The clone/return-leg button is shown only for a saved manifest, and navigateToList
        // reveals it after the first save.
        findViewById<View>(R.id.iv_nav_right).visibility = if (isEdit) View.VISIBLE else View.GONE
    }

    private fun initBottomSheet() {
        val behavior = BottomSheetBehavior.from(findViewById<View>(R.id.bottom_sheet))
        // The sheet is made hideable so it can start in STATE_HIDDEN.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The dim background follows every state change, including drags, and goes away
                // only when the sheet is hidden.
                findViewById<View>(R.id.dimmedBG).visibility =
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) View.GONE else View.VISIBLE
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
        bottomSheetBehavior = behavior
        val arrival = manifest?.arrivalLocalTime
        val departure = manifest?.departureLocalTime
        // The hour difference is used only when both times exist and it falls in 0..23, the
        // pickers' range. For example, a difference of 30 keeps the default of 1 hour. Minutes are
        // never derived.
        if (arrival != null && departure != null) {
            val hours = TimeAgo.getHourDifference(arrival, departure)
            if (hours in 0..23) {
                durationHours = hours.toInt()
            }
        }
        val hoursPicker = findViewById<NumberPicker>(R.id.np_durHR)
        // The picker ranges match the check above, so the preset value always fits.
        hoursPicker.minValue = 0
        hoursPicker.maxValue = 23
        hoursPicker.value = durationHours
        val minutesPicker = findViewById<NumberPicker>(R.id.np_durMN)
        minutesPicker.minValue = 0
        minutesPicker.maxValue = 59
        minutesPicker.value = durationMinutes
        showDuration()
    }

    private fun initListeners() {
        // Each watcher stores the trimmed text on every change, so the manifest never keeps
        // leading or trailing spaces from these fields.
        watch(R.id.et_name) { manifest?.name = it }
        watch(R.id.et_depAirportICAO) { manifest?.departureAirport = it }
        watch(R.id.et_depCity) { manifest?.departureCity = it }
        watch(R.id.et_depState) { manifest?.departureState = it }
        watch(R.id.et_depActualPlace) { manifest?.departurePlace = it }
        watch(R.id.et_border_cross) { manifest?.borderCrossing = it }
        watch(R.id.et_arvlAirportICAO) { manifest?.arrivalAirport = it }
        watch(R.id.et_arvlCity) { manifest?.arrivalCity = it }
        watch(R.id.et_arvlState) { manifest?.arrivalState = it }
        // The five foreign-airport fields also refresh the combined summary field.
        watch(R.id.et_fAirport1) { manifest?.foreignAirport1 = it; showForeignAirports() }
        watch(R.id.et_fAirport2) { manifest?.foreignAirport2 = it; showForeignAirports() }
        watch(R.id.et_fAirport3) { manifest?.foreignAirport3 = it; showForeignAirports() }
        watch(R.id.et_fAirport4) { manifest?.foreignAirport4 = it; showForeignAirports() }
        watch(R.id.et_fAirport5) { manifest?.foreignAirport5 = it; showForeignAirports() }

        findViewById<View>(R.id.iv_depAirportICAO).setOnClickListener {
            // The selector starts from the current values. An absent departure id is sent as "".
            startActivityForResult(destinationCompanion.prepareIntent(mContext,
                    manifest?.departureAirport ?: "", manifest?.departureCity ?: "", manifest?.departureState ?: "",
                    manifest?.departureId?.toString() ?: "", manifest?.departure), ACTION_SELECT_DEPARTURE)
        }
        findViewById<View>(R.id.iv_arvlAirportICAO).setOnClickListener {
            startActivityForResult(destinationCompanion.prepareIntent(mContext,
                    manifest?.arrivalAirport ?: "", manifest?.arrivalCity ?: "", manifest?.arrivalState ?: "",
                    manifest?.arrivalId?.toString() ?: "", manifest?.arrival), ACTION_SELECT_ARRIVAL)
        }
        findViewById<View>(R.id.ovrl_depCountry).setOnClickListener {
            // The current country is sent under "country", the same key the result is read from.
            val intent = Intent(mContext, SelectCountryActivity::class.java)
            intent.putExtra("country", manifest?.departure)
            startActivityForResult(intent, ACTION_SELECT_DEPARTURE_COUNTRY)
        }
        findViewById<View>(R.id.ovrl_arvlCountry).setOnClickListener {
            val intent = Intent(mContext, SelectCountryActivity::class.java)
            intent.putExtra("country", manifest?.arrival)
            startActivityForResult(intent, ACTION_SELECT_ARRIVAL_COUNTRY)
        }
        findViewById<View>(R.id.ovrl_depLocalTime).setOnClickListener {
            // The picker starts from the current departure time, or from now. The picked Date goes
            // into both the date and the time fields.
            pickDateTime(manifest?.departureLocalTime) { date ->
                manifest?.departureDate = date
                manifest?.departureTime = date
                showLocalTimes()
            }
        }
        // Clears both parts of the departure time.
        findViewById<View>(R.id.iv_resetDepTime).setOnClickListener {
            manifest?.departureDate = null
            manifest?.departureTime = null
            showLocalTimes()
        }
        findViewById<View>(R.id.ovrl_arvlLocalTime).setOnClickListener {
            // Arrival starts from the arrival time, then the departure time, then now.
            pickDateTime(manifest?.arrivalLocalTime ?: manifest?.departureLocalTime) { date ->
                manifest?.arrivalDate = date
                manifest?.arrivalTime = date
                showLocalTimes()
            }
        }
        findViewById<View>(R.id.iv_actualPlaceInfo).setOnClickListener {
            alert(R.string.msg_actualPlace, null, ActualPlaceInfoAlert).show()
        }
        findViewById<View>(R.id.ovrl_foreignAirports).setOnClickListener {
            // Shows or hides the five-field table. The summary field stays either way.
            val table = findViewById<View>(R.id.tbl_foreignAirports)
            table.visibility = if (table.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        findViewById<View>(R.id.iv_foreignAirportsInfo).setOnClickListener {
            alert(R.string.msg_foreignAirports, null, ForeignAirportsInfoAlert).show()
        }
        findViewById<View>(R.id.ovrl_emergency).setOnClickListener {
            startActivityForResult(SelectContactActivity.prepareIntent(mContext, manifest?.contact,
                    Contact.ContactRole.EmergencyContact, Contact.ContactType.PERSON), ACTION_SELECT_EMERGENCY_CONTACT)
        }
        findViewById<View>(R.id.ovrl_aircraft).setOnClickListener {
            val intent = Intent(mContext, SelectAircraftActivity::class.java)
            intent.putExtra("aircraft", manifest?.aircraft)
            startActivityForResult(intent, ACTION_SELECT_AIRCRAFT)
        }
        findViewById<View>(R.id.ovrl_occupantsCount).setOnClickListener {
            // the occupants belong to the saved manifest: save it, then reload it with its occupants
            saveManifest(true, false, false, false)
        }
        // The status line opens the same check that submitManifest applies.
        findViewById<View>(R.id.tv_commonMessage).setOnClickListener { showSubmissionStatus() }
        findViewById<Button>(R.id.btn_submitManifest).setOnClickListener { submitManifest() }
        findViewById<View>(R.id.ll_submissionInfo_MEX).setOnClickListener {
            alert(MexicoApisInfoAlert).show()
        }

        // clone / return leg bottom sheet
        findViewById<View>(R.id.iv_nav_right).setOnClickListener { showBottomSheet() }
        findViewById<View>(R.id.dimmedBG).setOnClickListener { hideBottomSheet() }
        findViewById<Button>(R.id.btn_cancelBS).setOnClickListener { hideBottomSheet() }
        // Shows or hides the duration pickers. Their values are applied only by the button below.
        findViewById<View>(R.id.ovrl_depDuration).setOnClickListener {
            val pickers = findViewById<View>(R.id.ll_depDuration)
            pickers.visibility = if (pickers.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        // The picker values become the clone duration only on confirm.
        findViewById<Button>(R.id.btn_depDuration).setOnClickListener {
            durationHours = findViewById<NumberPicker>(R.id.np_durHR).value
            durationMinutes = findViewById<NumberPicker>(R.id.np_durMN).value
            showDuration()
            findViewById<View>(R.id.ll_depDuration).visibility = View.GONE
        }
        // The sheet is closed, then the date picker runs, and only a picked date starts the save
        // and clone.
        findViewById<Button>(R.id.btn_cloneManifest).setOnClickListener {
            hideBottomSheet()
            pickCloneDeparture(false)
        }
        findViewById<Button>(R.id.btn_createReturnLeg).setOnClickListener {
            hideBottomSheet()
            pickCloneDeparture(true)
        }
    }

    /**
     * onTextChanged also fires for setText calls, so programmatic fills pass through the same
     * callback.
     */
    private fun watch(id: Int, onChange: (String) -> Unit) {
        findViewById<EditText>(id).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                onChange(s.toString().trim())
            }
        })
    }

    private fun fillData() {
        // Without a manifest, nothing is drawn.
        val shownManifest = manifest ?: return
        setText(R.id.et_name, shownManifest.name)
        fillDeparture()
        setText(R.id.et_depActualPlace, shownManifest.departurePlace)
        setText(R.id.et_border_cross, shownManifest.borderCrossing)
        fillArrival()
        showLocalTimes()
        setText(R.id.et_fAirport1, shownManifest.foreignAirport1)
        setText(R.id.et_fAirport2, shownManifest.foreignAirport2)
        setText(R.id.et_fAirport3, shownManifest.foreignAirport3)
        setText(R.id.et_fAirport4, shownManifest.foreignAirport4)
        setText(R.id.et_fAirport5, shownManifest.foreignAirport5)
        showForeignAirports()
        setText(R.id.et_emergency, shownManifest.contact?.personName)
        setText(R.id.et_aircraft, shownManifest.aircraft?.tailNumber)
        val passengers = shownManifest.passengers
        if (passengers != null) {
            // Occupants are counted by type. Types other than these three are not counted.
            showOccupantsCount(passengers.count { it.type == Passenger.passengerType_PILOT },
                    passengers.count { it.type == Passenger.passengerType_PAX },
                    passengers.count { it.type == Passenger.passengerType_CREW })
        } else {
            // A blank count means the passenger list was never loaded, which differs from a zero
            // count.
            setText(R.id.et_occupantsCount, "")
        }
        // Mexico info is shown only after a submission made on this screen.
        findViewById<View>(R.id.ll_submissionInfo_MEX).visibility = View.GONE
        showSentState()
    }

    private fun fillDeparture() {
        setText(R.id.et_depAirportICAO, manifest?.departureAirport)
        setText(R.id.et_depCity, manifest?.departureCity)
        setText(R.id.et_depState, manifest?.departureState)
        showCountries()
    }

    private fun fillArrival() {
        setText(R.id.et_arvlAirportICAO, manifest?.arrivalAirport)
        setText(R.id.et_arvlCity, manifest?.arrivalCity)
        setText(R.id.et_arvlState, manifest?.arrivalState)
        showCountries()
    }

    // The actual departure place is only sent for departures from the USA
    private fun showCountries() {
        setText(R.id.et_depCountry, manifest?.departure?.name)
        setText(R.id.et_arvlCountry, manifest?.arrival?.name)
        // The country helpers are called on a new instance, and a null departure is passed as is.
        val visibility = if (Country().isUSA(manifest?.departure)) View.VISIBLE else View.GONE
        findViewById<View>(R.id.tr_depActualPlace).visibility = visibility
        findViewById<View>(R.id.sep_depActualPlace).visibility = visibility
    }

    private fun showLocalTimes() {
        setText(R.id.et_depLocalTime, formatLocalTime(manifest?.departureLocalTime))
        setText(R.id.et_arvlLocalTime, formatLocalTime(manifest?.arrivalLocalTime))
    }

    private fun showForeignAirports() {
        val airports = listOf(manifest?.foreignAirport1, manifest?.foreignAirport2, manifest?.foreignAirport3,
                manifest?.foreignAirport4, manifest?.foreignAirport5)
        // Null and blank entries are dropped. For example, "AAA", null, " ", "BBB", null shows
        // "AAA, BBB".
        setText(R.id.et_foreignAirports, airports.filter { !it.isNullOrBlank() }.joinToString(", "))
    }

    private fun showOccupantsCount(pilots: Int, pax: Int, crew: Int) {
        // For example, 2, 5 and 1 give "2 pilots, 5 passengers, 1 crew" with the localized words.
        setText(R.id.et_occupantsCount, pilots.toString() + " " + getString(R.string.pilots) + ", " +
                pax + " " + getString(R.string.passengers) + ", " + crew + " " + getString(R.string.crew))
    }

    private fun showDuration() {
        setText(R.id.et_depDuration, durationHours.toString() + " " + getString(R.string.hours) + " " +
                durationMinutes + " " + getString(R.string.minutes))
    }

    // A sent manifest is locked for editing and shows its submission
    private fun showSentState() {
        // A null manifest or isSent counts as not sent.
        val isSent = manifest?.isSent == true
        findViewById<View>(R.id.ll_manifestSent).visibility = if (isSent) View.VISIBLE else View.GONE
        findViewById<View>(R.id.btn_submitManifest).visibility = if (isSent) View.GONE else View.VISIBLE
        findViewById<View>(R.id.tv_commonMessage).visibility = if (isSent) View.GONE else View.VISIBLE
        if (isSent) {
            // The newest submission is last, because onManifestSubmitted appends.
            val submission = manifest?.submissions?.lastOrNull()
            findViewById<TextView>(R.id.tv_submittedAt).text =
                    getString(R.string.submitted) + ": " + formatLocalTime(submission?.created)
            findViewById<TextView>(R.id.tv_confirmationNumber).text =
                    getString(R.string.confirmationNumber) + ": " + (submission?.response ?: "")
        }
        // These are every input and selector overlay on the form. They are disabled together once
        // the manifest is sent and enabled otherwise.
        val editableViews = intArrayOf(R.id.et_name, R.id.et_depAirportICAO, R.id.iv_depAirportICAO, R.id.et_depCity,
                R.id.et_depState, R.id.ovrl_depCountry, R.id.et_depActualPlace, R.id.ovrl_depLocalTime, R.id.iv_resetDepTime,
                R.id.et_border_cross, R.id.et_arvlAirportICAO, R.id.iv_arvlAirportICAO, R.id.et_arvlCity, R.id.et_arvlState,
                R.id.ovrl_arvlCountry, R.id.ovrl_arvlLocalTime, R.id.et_fAirport1, R.id.et_fAirport2, R.id.et_fAirport3,
                R.id.et_fAirport4, R.id.et_fAirport5, R.id.ovrl_emergency, R.id.ovrl_aircraft)
        for (id in editableViews) {
            findViewById<View>(id).isEnabled = !isSent
        }
        // Reruns onCreateOptionsMenu so the save item follows the sent state.
        invalidateOptionsMenu()
    }

    /**
     * A null country clears both fields. A non-numeric id leaves departureId null.
     */
    private fun setDeparture(country: Country?) {
        manifest?.departure = country
        manifest?.departureId = country?.id?.toIntOrNull()
    }

    private fun setArrival(country: Country?) {
        manifest?.arrival = country
        manifest?.arrivalId = country?.id?.toIntOrNull()
    }

    private fun setEmergencyContact(contact: Contact?) {
        manifest?.contact = contact
        manifest?.contactId = contact?.id?.toIntOrNull()
        setText(R.id.et_emergency, contact?.personName)
    }

    private fun setAircraft(aircraft: Aircraft?) {
        manifest?.aircraft = aircraft
        manifest?.aircraftId = aircraft?.id?.toIntOrNull()
        setText(R.id.et_aircraft, aircraft?.tailNumber)
    }

    /**
     * For example, null, "" and "0" are false, and "12" is true.
     */
    private fun isSet(id: String?): Boolean {
        return !id.isNullOrEmpty() && id != "0"
    }

    /**
     * Null becomes "". Each call fires that field's watcher, if it has one.
     */
    private fun setText(id: Int, text: String?) {
        findViewById<EditText>(id).setText(text ?: "")
    }

    private fun formatLocalTime(date: Date?): String {
        // A fixed month/day/year and 24-hour pattern in the device time zone, with null shown as
        // "".
        return if (date == null) "" else SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US).format(date)
    }

    /**
     * The time picker opens only after a date is chosen, and onPicked runs only after both.
     * Cancelling either dialog changes nothing. Seconds are set to zero, and the time picker uses
     * the 12-hour display.
     */
    private fun pickDateTime(initial: Date?, onPicked: (Date) -> Unit) {
        val calendar = Calendar.getInstance()
        if (initial != null) {
            calendar.time = initial
        }
        DatePickerDialog(mContext, { _, year, month, dayOfMonth ->
            calendar.set(year, month, dayOfMonth)
            TimePickerDialog(mContext, { _, hourOfDay, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)
                calendar.set(Calendar.SECOND, 0)
                onPicked(calendar.time)
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun showLoading(messageResource: Int) {
        // Hides the keyboard and shows the overlay with its message. Only hideLoading removes it.
        AppConstants.hideKeyboard(mContext)
        findViewById<TextView>(R.id.loadingMessage).text = getString(messageResource)
        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
    }

    private fun hideLoading() {
        findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
    }

    // Keeps the cached list in step with a saved manifest; the list reloads from the cache
    private fun changeManifestCache(changedManifest: Manifest) {
        val manifests = Preferences.getManifests(mContext)
        // Matches by id. For example, a new clone is not found, so the index is -1 and it goes to
        // the front.
        val index = manifests.indexOfFirst { it.id == changedManifest.id }
        if (index >= 0) {
            manifests[index] = changedManifest
        } else {
            manifests.add(0, changedManifest)
        }
        Preferences.saveManifests(manifests, mContext)
        // This flag tells SessionActivity to reload its list from the cache.
        SessionActivity.refreshManifestsUsingCache = true
    }

    // Saves the manifest (ADD or UPDATE), then navigateToList goes on as the flags say
    private fun saveManifest(goToOccupantsListNext: Boolean, goToPreviewNext: Boolean, isCloningManifest: Boolean,
                             isCreatingReturnLeg: Boolean) {
        AppConstants.hideKeyboard(mContext)
        // A sent manifest skips the save and goes straight to the next step. isSubmittingManifest
        // is always false here.
        if (manifest?.isSent == true) {
            // a sent manifest is locked: nothing to save
            navigateToList(manifest, goToOccupantsListNext, goToPreviewNext, isCloningManifest, isCreatingReturnLeg, false)
            return
        }
        // The name is checked first, and the airports are checked only if it passes. If either
        // fails, nothing is saved.
        if (presenter.isManifestValid(mContext, findViewById<EditText>(R.id.et_name))
                && presenter.areAirportsValid(mContext, manifest, findViewById<EditText>(R.id.et_depAirportICAO),
                        findViewById<EditText>(R.id.et_arvlAirportICAO))) {
            // The four flags go through the presenter and come back in navigateToList after the
            // save.
            presenter.setManifest(manifest, if (isEdit) ManifestPresenter.Action.UPDATE else ManifestPresenter.Action.ADD,
                    goToOccupantsListNext, goToPreviewNext, isCloningManifest, isCreatingReturnLeg, false)
        }
    }

    private fun isMexicoSubmission(): Boolean {
        // Both parts must hold: the user's Mexico setting must be on, and either end must be in
        // Mexico.
        return Preferences.getBoolean(mContext,
                Preferences.getUserSettingString(mContext, Preferences.BOOL_PREF_MEX_API_SERVICES), false)
                && (Country().isMexico(manifest?.departure) || Country().isMexico(manifest?.arrival))
    }

    // The alert of what stops a submission: an expired subscription or Mexico add-on; null when nothing does
    private fun getSubmissionBlocker(isMexicoSubmission: Boolean): ((AlertBuilder<DialogInterface>) -> Unit)? {
        val systemStatus = Preferences.getSystemStatus(mContext)
        return when {
            // The subscription blocker needs both expiry and no manifests left. For example, an
            // expired subscription with 3 left does not block. It is checked before the Mexico
            // add-on.
            systemStatus.isSubscriptionExpired && systemStatus.manifestLeft <= 0 ->
                ManifestActivityInitListenersClosure30x4(this)
            isMexicoSubmission && systemStatus.isMXAddonExpired -> ManifestActivityInitListenersClosure30x2
            else -> null
        }
    }

    // The submission status line: subscription, Mexico subscription or ready
    private fun showSubmissionStatus() {
        val isMexico = isMexicoSubmission()
        // When nothing blocks, the status line shows the ready alert for Mexico or the plain one.
        val closure: (AlertBuilder<DialogInterface>) -> Unit = getSubmissionBlocker(isMexico)
                ?: if (isMexico) MexicoManifestReadyAlert else ManifestReadyAlert
        alert(closure).show()
    }

    // The pre-submit warnings and the date/time and aircraft they read must be there
    private fun areSubmissionFieldsSet(): Boolean {
        // All missing fields are listed together, one per line, in a single alert.
        val missingFields = ArrayList<String>()
        if (manifest?.departureLocalTime == null) {
            missingFields.add(getString(R.string.departure) + " " + getString(R.string.localTime))
        }
        if (manifest?.arrivalLocalTime == null) {
            missingFields.add(getString(R.string.arrival) + " " + getString(R.string.localTime))
        }
        if (manifest?.aircraft == null) {
            missingFields.add(getString(R.string.aircraft_title))
        }
        if (missingFields.isEmpty()) {
            return true
        }
        alert(missingFields.joinToString("\n"), getString(R.string.missingOrInvalidFields)).show()
        return false
    }

    // Submit: subscription checks, then the warnings and the confirmation; confirming saves the manifest,
    // and navigateToList submits it
    private fun submitManifest() {
        AppConstants.hideKeyboard(mContext)
        // These short-circuit, so only the first failing check shows its message.
        if (!presenter.isManifestValid(mContext, findViewById<EditText>(R.id.et_name)) || !areSubmissionFieldsSet()
                || !presenter.areAirportsValid(mContext, manifest, findViewById<EditText>(R.id.et_depAirportICAO),
                        findViewById<EditText>(R.id.et_arvlAirportICAO))) {
            return
        }
        // The same blocker as the status line. A blocked submission stops before any warning or
        // confirmation.
        val blocker = getSubmissionBlocker(isMexicoSubmission())
        if (blocker != null) {
            alert(blocker).show()
            return
        }
        val warnings = AtomicReference<String?>(presenter.getPreSubmitWarnings(mContext, manifest))
        // Warnings are shown first when present. Otherwise the confirmation appears directly.
        if (!warnings.get().isNullOrEmpty()) {
            alert(SubmissionWarningsAlert(warnings, this)).show()
        } else {
            alert(ConfirmSubmissionAlert(this)).show()
        }
    }

    private fun showBottomSheet() {
        AppConstants.hideKeyboard(mContext)
        findViewById<View>(R.id.dimmedBG).visibility = View.VISIBLE
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun hideBottomSheet() {
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        findViewById<View>(R.id.dimmedBG).visibility = View.GONE
        // The duration pickers also close, so the sheet opens collapsed next time.
        findViewById<View>(R.id.ll_depDuration).visibility = View.GONE
    }

    // The new manifest's departure: the departure of this one for a clone, its arrival for a return leg
    private fun pickCloneDeparture(isCreatingReturnLeg: Boolean) {
        // A clone starts from this departure time and a return leg from this arrival time, or from
        // now when that time is missing.
        val initial = if (isCreatingReturnLeg) manifest?.arrivalLocalTime else manifest?.departureLocalTime
        pickDateTime(initial) { date ->
            cloneDepartureDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
            // The time is stored as hours, minutes and seconds. The seconds are always zero
            // because of pickDateTime.
            cloneDepartureTime = SimpleDateFormat("HH:mm:ss", Locale.US).format(date)
            // Exactly one clone flag is true. navigateToList then calls cloneManifest with the
            // saved id.
            saveManifest(false, false, !isCreatingReturnLeg, isCreatingReturnLeg)
        }
    }

    private fun cloneManifest(isCloningManifest: Boolean, isCreatingReturnLeg: Boolean) {
        // The duration is sent as fractional hours. For example, 1 hour and 30 minutes becomes 1 +
        // 30/60f = 1.5. A manifest without an id sends "".
        getCloningPresenter().clone(manifest?.id ?: "", isCreatingReturnLeg, durationHours + durationMinutes / 60f,
                cloneDepartureDate, cloneDepartureTime, isCloningManifest, isCreatingReturnLeg)
    }

    private fun playManifestViewAnimation() {
        val view = findViewById<View>(R.id.sv_main)
        // A 200 ms fade out, then a 200 ms fade back in, marks the switch to the clone.
        view.animate().alpha(0f).setDuration(200).withEndAction {
            view.animate().alpha(1f).setDuration(200)
                    .setListener(ManifestViewFadeInListener())
        }
    }

    private fun showPreview() {
        // The HTML is built once and shared by the WebView and the email attachment.
        val html = getPreviewHtml()
        // A full-screen dialog with the app theme, not a separate activity. Its own toolbar closes
        // it.
        val dialog = Dialog(mContext, R.style.AppTheme)
        dialog.setContentView(R.layout.activity_manifest_preview)
        val toolbar = dialog.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.printPreview)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { dialog.dismiss() }
        toolbar.inflateMenu(R.menu.option_share)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_share) {
                // Share attaches the same HTML that is on screen.
                emailPreview(html)
                true
            } else {
                false
            }
        }
        dialog.findViewById<WebView>(R.id.wv_preview).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        dialog.show()
    }

    // The preview as an HTML attachment, shared through the FileProvider of R.xml.provider_paths
    private fun emailPreview(html: String) {
        showLoading(R.string.creatingAttachment)
        try {
            // The same cache file is overwritten on each share.
            val file = File(cacheDir, "manifest_preview.html")
            file.writeText(html)
            // The authority must match the one the FileProvider is declared with, or getUriForFile
            // throws and the catch shows the error.
            val uri = FileProvider.getUriForFile(mContext, "$packageName.provider", file)
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/html"
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.manifestPreview) + ": " + (manifest?.name ?: ""))
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.msg_shareManifestViaEmail))
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // The receiving app gets read access to the content URI only through this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, getString(R.string.emailPreview)))
        } catch (e: Exception) {
            // Any failure while writing or sharing shows as an error. The finally block hides the
            // loading overlay either way.
            showError(AppConstants.getErrorString(e))
        } finally {
            hideLoading()
        }
    }

    private fun getPreviewHtml(): String {
        // A null manifest produces a preview of an empty one.
        val shownManifest = manifest ?: Manifest()
        val html = StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body style=\"font-family:sans-serif\">")
        html.append("<h2>").append(TextUtils.htmlEncode(shownManifest.name ?: "")).append("</h2><table>")
        // These helpers append to the same builder. Labels and values are HTML-encoded, so, for
        // example, "A&B" is written as "A&amp;B".
        fun header(label: Int) {
            html.append("<tr><th colspan=\"2\" align=\"left\">").append(TextUtils.htmlEncode(getString(label)))
                    .append("</th></tr>")
        }
        fun row(label: Int, value: String?) {
            html.append("<tr><td>").append(TextUtils.htmlEncode(getString(label))).append("</td><td>")
                    .append(TextUtils.htmlEncode(value ?: "")).append("</td></tr>")
        }
        header(R.string.departure)
        row(R.string.airportICAO, shownManifest.departureAirport)
        row(R.string.city, shownManifest.departureCity)
        row(R.string.state, shownManifest.departureState)
        row(R.string.country, shownManifest.departure?.name)
        // This follows the form: the actual-place row appears only for a USA departure.
        if (Country().isUSA(shownManifest.departure)) {
            row(R.string.actualDepPlace, shownManifest.departurePlace)
        }
        row(R.string.localTime, formatLocalTime(shownManifest.departureLocalTime))
        row(R.string.borderCrossing, shownManifest.borderCrossing)
        header(R.string.arrival)
        row(R.string.airportICAO, shownManifest.arrivalAirport)
        row(R.string.city, shownManifest.arrivalCity)
        row(R.string.state, shownManifest.arrivalState)
        row(R.string.country, shownManifest.arrival?.name)
        row(R.string.localTime, formatLocalTime(shownManifest.arrivalLocalTime))
        header(R.string.flight)
        row(R.string.foreignAirports, listOf(shownManifest.foreignAirport1, shownManifest.foreignAirport2,
                shownManifest.foreignAirport3, shownManifest.foreignAirport4, shownManifest.foreignAirport5)
                .filter { !it.isNullOrBlank() }.joinToString(", "))
        row(R.string.aircraft_tailnumber, shownManifest.aircraft?.tailNumber)
        row(R.string.emergencyContact, shownManifest.contact?.personName)
        header(R.string.occupants)
        // A null passenger list adds no occupant rows. Each row shows the raw type value.
        for (passenger in shownManifest.passengers ?: ArrayList<Passenger>()) {
            html.append("<tr><td>").append(TextUtils.htmlEncode(passenger.personName ?: "")).append("</td><td>")
                    .append(TextUtils.htmlEncode(passenger.type ?: "")).append("</td></tr>")
        }
        html.append("</table></body></html>")
        return html.toString()
    }
    //endregion
}
