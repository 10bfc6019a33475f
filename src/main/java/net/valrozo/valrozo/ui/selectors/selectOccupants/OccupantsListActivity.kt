/*
 * Shows one manifest's occupants in three lists (pilots, passengers and crew), lets the user
 * change them through picker and detail screens, and sends the differences to the server. The
 * manifest comes in the start intent. initData splits its passengers into the three selected
 * lists, and each list backs its own OccupantListAdapter. Results from other screens return
 * through onActivityResult, which replaces whole lists or single entries. On save,
 * checkForOccupantChanges compares the lists with manifest.passengers to build toAdd, toUpdate and
 * toRemove. The add, update and remove presenters then run in a chain, and each success callback
 * starts the next step until the activity finishes with the new counts.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants

import org.jetbrains.anko.alert
import org.jetbrains.anko.intentFor

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.AlteredOccupants
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager

/**
 * Implements all three contract views, so every presenter reports progress, success and errors
 * back to this one activity.
 */
class OccupantsListActivity : AppCompatActivity(), AddOccupantsContract.View, UpdateOccupantsContract.View, RemoveOccupantsContract.View {

    //region Objects
    val mContext: Context = this
    lateinit var rv_crew: androidx.recyclerview.widget.RecyclerView
    lateinit var rv_pilots: androidx.recyclerview.widget.RecyclerView
    lateinit var rv_passengers: androidx.recyclerview.widget.RecyclerView
    override lateinit var addOccupantsPresenter: AddOccupantsContract.Presenter
    override lateinit var updateOccupantsPresenter: UpdateOccupantsContract.Presenter
    override lateinit var removeOccupantsPresenter: RemoveOccupantsContract.Presenter
    /**
     * Replaced by the address returned from the picker screen, and handed back to the caller in
     * both result intents.
     */
    var defaultAddress: UserAddress = UserAddress()
    /**
     * Loaded from the start intent in initData. Its passengers list is the baseline that every
     * save or back press compares against.
     */
    var manifest: Manifest = Manifest()
    var emergencyContact: Contact = Contact()
    /**
     * The three selected lists are the live, editable state. Adapters hold these same list
     * objects, so removals and replacements must be followed by a notify call or an adapter
     * rebuild.
     */
    var selectedPilots: ArrayList<Passenger> = ArrayList()
    var selectedPassengers: ArrayList<Passenger> = ArrayList()
    var selectedCrew: ArrayList<Passenger> = ArrayList()
    /**
     * Rebuilt on every call to checkForOccupantChanges. The presenter callbacks and error handlers
     * read these lists later to decide the next step or which alert to show.
     */
    var toAdd:ArrayList<Passenger> = ArrayList()
    var toUpdate:ArrayList<Passenger> = ArrayList()
    var toRemove:ArrayList<Passenger> = ArrayList()
    var pilotsListAdapter: OccupantListAdapter? = null
    var passengersListAdapter: OccupantListAdapter? = null
    var crewListAdapter: OccupantListAdapter? = null
    /**
     * Request codes for startActivityForResult. The first three come from the picker screen and
     * the last three from the detail screen of a single occupant.
     */
    val ACTION_ADD_PILOTS = 1
    val ACTION_ADD_PASSENGERS = 2
    val ACTION_ADD_CREW = 3
    val ACTION_PILOT_DETAILS = 4
    val ACTION_PASSENGERS_DETAILS = 5
    val ACTION_CREW_DETAILS = 6
    /**
     * True when the manifest was opened as already sent. Then the save item and add controls are
     * hidden, and adapters are built with the inverse flag.
     */
    var isSent: Boolean = false


    /**
     * Per-type counts taken when the manifest was loaded. They are reported back when the user
     * leaves without a successful save.
     */
    var currentPilots: Int =0
    var currentPax: Int =0
    var currentCrew: Int = 0
    //endregion

    //region Overriding Methods
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any of the three add request codes returns all three lists and the address, because the
        // picker screen receives every list and may change any of them. The adapters are then
        // rebuilt rather than notified.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == ACTION_ADD_PILOTS||requestCode == ACTION_ADD_PASSENGERS||requestCode == ACTION_ADD_CREW) {
                    defaultAddress = data.getSerializableExtra("address") as UserAddress
                    selectedPilots = data.getSerializableExtra("pilots") as ArrayList<Passenger>
                    selectedPassengers = data.getSerializableExtra("passengers") as ArrayList<Passenger>
                    selectedCrew = data.getSerializableExtra("crew") as ArrayList<Passenger>
                    updatePilotList()
                    updatePassengerList()
                    updateCrewList()
                } else if(requestCode == ACTION_PILOT_DETAILS){
                    val passenger = data.getSerializableExtra("passenger") as Passenger
                    val position = getPilotPositionByID(passenger.personId)
                    if(position>=0){
                        selectedPilots[position]=passenger
                        pilotsListAdapter?.notifyItemChanged(position)
                    }
                } else if(requestCode == ACTION_PASSENGERS_DETAILS){
                    val passenger = data.getSerializableExtra("passenger") as Passenger
                    val position = getPassengerPositionByID(passenger.personId)
                    if(position>=0){
                        selectedPassengers[position]=passenger
                        passengersListAdapter?.notifyItemChanged(position)
                    }
                }else if(requestCode == ACTION_CREW_DETAILS){
                    val passenger = data.getSerializableExtra("passenger") as Passenger
                    val position = getCrewPositionByID(passenger.personId)
                    if(position>=0){
                        selectedCrew[position]=passenger
                        crewListAdapter?.notifyItemChanged(position)
                    }
                }
            } else {
                // An OK result with no intent is treated as a failure, and the lists are left
                // unchanged.
                Toast.makeText(this, "Some error occurred, please retry.", Toast.LENGTH_LONG).show()
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled detail result that carries a passenger removes that person from the
            // matching list, through the same path as the row's delete action.
            if (data != null) {
                if (requestCode == ACTION_PILOT_DETAILS) {
                    val passenger = data.getSerializableExtra("passenger") as Passenger
                    onPilotDeleteClicked(passenger.personId)
                } else if (requestCode == ACTION_PASSENGERS_DETAILS) {
                    val passenger = data.getSerializableExtra("passenger") as Passenger
                    onPassengerDeleteClicked(passenger.personId)
                } else if (requestCode == ACTION_CREW_DETAILS) {
                    val passenger = data.getSerializableExtra("passenger") as Passenger
                    onCrewDeleteClicked(passenger.personId)
                }
            }
        }
    }

    /**
     * Back runs the comparison without saving, so unsaved edits trigger a confirmation instead of
     * being silently lost.
     */
    override fun onBackPressed() {
        checkForOccupantChanges(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData must run before the list setup, because the adapters are built from the lists
        // that initData fills. The presenters are created last, and they are only needed once the
        // user saves or edits.
        setContentView(R.layout.activity_occupants_list)
        overridePendingTransition(R.anim.r2c, R.anim.c2l)
        initToolbar()
        initListeners()
        initData(intent)
        initPilotList()
        initPassengersList()
        initCrewList()
        addOccupantsPresenter = AddOccupantsPresenter(this, AddOccupantsInteractor(mContext))
        updateOccupantsPresenter = UpdateOccupantsPresenter(this, UpdateOccupantsInteractor(mContext))
        removeOccupantsPresenter = RemoveOccupantsPresenter(this, RemoveOccupantsInteractor(mContext))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.option_save, menu)
        // Assumes the save action is the first item in R.menu.option_save. initData calls
        // invalidateOptionsMenu so this check runs again once isSent is known.
        if (isSent) {
            val menuItem = menu?.getItem(0)
            menuItem?.isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onInvalidToken() {
        // Clears the stored user, closes every activity in this task and opens sign-in. Any
        // exception on the way is ignored.
        try {
            Preferences.clearUserDetails(mContext)
            finishAffinity()
            val intent = intentFor<SignInActivity>()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        } catch (e: Exception) {
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_save -> {
                checkForOccupantChanges(true)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Used when the add step fails. Nothing has reached the server yet, so a plain error alert is
     * shown.
     */
    override fun showAddError(error: String) {
        findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
        val alert = alert(error, mContext.getString(R.string.error))
        alert.show()
    }

    override fun showProgress() {
        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
        findViewById<TextView>(R.id.loadingMessage).text = getString(R.string.updating)
    }

    override fun showRemoveError(error: String) {
        findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
        // If add or update work was pending in this save, those steps ran before removal, so a
        // different alert builder is used to reflect a partly applied save.
        val alert = if (toAdd.size > 0 || toUpdate.size > 0) {
            alert(RemoveErrorAlert(error, this))
        } else {
            alert(error, mContext.getString(R.string.error))
        }
        alert.show()
    }

    override fun showUpdateError(error: String) {
        findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
        // Update runs only after add, so a non-empty toAdd means the add step already went
        // through.
        val alert = if (toAdd.size > 0) {
            alert(UpdateErrorAlert(error, this))
        } else {
            alert(error, mContext.getString(R.string.error))
        }
        alert.show()
    }
//endregion

    //region Custom Methods
    internal fun navigateBackWithSameResults(error: Boolean){
        val data = Intent()
        // When error is true, the current list sizes are reported. Otherwise the counts from load
        // time are reported, since nothing was saved. Either way the result is RESULT_CANCELED,
        // with HAS_ERROR_OCCURED telling the two cases apart.
        data.putExtra(PILOT_COUNT, if (error) selectedPilots.size else currentPilots)
        data.putExtra(PAX_COUNT, if (error) selectedPassengers.size else currentPax)
        data.putExtra(CREW_COUNT, if (error) selectedCrew.size else currentCrew)
        data.putExtra(DEFAULT_ADDRESS, defaultAddress)
        data.putExtra(HAS_ERROR_OCCURED, error)
        setResult(Activity.RESULT_CANCELED, data)
        finish()
        overridePendingTransition(R.anim.l2c, R.anim.c2r)
    }
    /**
     * End point of a successful save chain. It hides the loader and returns RESULT_OK with the
     * sizes of the lists as saved.
     */
    private fun navigateBackWithUpdatedResults(){
        val loadingView = findViewById<LinearLayout>(R.id.loading)
        loadingView.visibility = View.GONE
        val data = Intent()
        data.putExtra(PILOT_COUNT, selectedPilots.size)
        data.putExtra(PAX_COUNT, selectedPassengers.size)
        data.putExtra(CREW_COUNT, selectedCrew.size)
        data.putExtra(DEFAULT_ADDRESS, defaultAddress)
        setResult(Activity.RESULT_OK, data)
        finish()
        overridePendingTransition(R.anim.l2c, R.anim.c2r)
    }
    private fun onPilotClicked(passenger: Passenger) {
        val intent: Intent = OccupantDetailsActivity.prepareIntent(mContext, passenger)
        startActivityForResult(intent, ACTION_PILOT_DETAILS)
    }
    private fun getPilotPositionByID(pilotID: String?): Int {
        // Linear search by personId that returns the first match, or -1 when none matches. The
        // same pattern repeats for passengers and crew.
        var positionOfPilot = -1
        for (i in selectedPilots.indices) {
            if (selectedPilots[i].personId.equals(pilotID)) {
                return i
            }
        }
        return positionOfPilot
    }
    private fun onPassengerClicked(passenger: Passenger) {
        val intent: Intent = OccupantDetailsActivity.prepareIntent(mContext, passenger)
        startActivityForResult(intent, ACTION_PASSENGERS_DETAILS)
    }
    private fun getPassengerPositionByID(passengerID: String?): Int {
        var positionOfPassenger = -1
        for (i in selectedPassengers.indices) {
            if (selectedPassengers[i].personId.equals(passengerID)) {
                return i
            }
        }
        return positionOfPassenger
    }
    private fun onCrewClicked(passenger: Passenger) {
        val intent: Intent = OccupantDetailsActivity.prepareIntent(mContext, passenger)
        startActivityForResult(intent, ACTION_CREW_DETAILS)
    }
    private fun getCrewPositionByID(crewID: String?): Int {
        var positionOfCrew = -1
        for (i in selectedCrew.indices) {
            if (selectedCrew[i].personId.equals(crewID)) {
                return i
            }
        }
        return positionOfCrew
    }
    private fun initData(intent: Intent?) {
        // Both extras are cast with non-null casts, so starting this screen without MANIFEST or
        // DEFAULT_ADDRESS throws. The manifest must also carry a contact, or the !! throws.
        manifest = intent?.getSerializableExtra(MANIFEST) as Manifest
        isSent = intent.getBooleanExtra(IS_SENT, false)
        defaultAddress = intent.getSerializableExtra(DEFAULT_ADDRESS) as UserAddress
        emergencyContact = manifest.contact!!
        bifurcatePassengersAccordingToType()
        if (isSent) {
            invalidateOptionsMenu()
            // For a sent manifest, the add buttons and their separators are hidden. The header and
            // top separator of a group are hidden only when that group is empty.
            val pilotAdd = findViewById<Button>(R.id.btn_addPilots)
            pilotAdd.visibility = View.GONE
            findViewById<TextView>(R.id.sep_pilots_bottom).visibility = View.GONE
            val passengersAdd = findViewById<Button>(R.id.btn_addPassengers)
            passengersAdd.visibility = View.GONE
            findViewById<TextView>(R.id.sep_passengers_bottom).visibility = View.GONE
            val crewAdd = findViewById<Button>(R.id.btn_addCrew)
            crewAdd.visibility = View.GONE
            findViewById<TextView>(R.id.sep_crew_bottom).visibility = View.GONE
            if (selectedPilots.size == 0) {
                findViewById<TextView>(R.id.tv_pilots).visibility = View.GONE
                findViewById<TextView>(R.id.sep_pilots_top).visibility = View.GONE
            }
            if (selectedPassengers.size == 0) {
                findViewById<TextView>(R.id.tv_passengers).visibility = View.GONE
                findViewById<TextView>(R.id.sep_passengers_top).visibility = View.GONE
            }
            if (selectedCrew.size == 0) {
                findViewById<TextView>(R.id.tv_crew).visibility = View.GONE
                findViewById<TextView>(R.id.sep_crew_top).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_footer).visibility = View.GONE
        }
    }
    private fun bifurcatePassengersAccordingToType() {
        // Sorts the manifest's passengers by type into the three lists. A passenger whose type
        // matches none of the three constants goes into no list, so a later comparison counts it
        // as removed.
        if (manifest.passengers != null) {
            for (passenger in manifest.passengers!!) {
                if (passenger.type.equals(Passenger.passengerType_PILOT)) {
                    selectedPilots.add(passenger)
                } else if (passenger.type.equals(Passenger.passengerType_PAX)) {
                    selectedPassengers.add(passenger)
                } else if (passenger.type.equals(Passenger.passengerType_CREW)) {
                    selectedCrew.add(passenger)
                }
            }
            // Called from onCreate before the adapters exist, so these safe calls do nothing
            // there. The lists are picked up when the adapters are built.
            pilotsListAdapter?.notifyDataSetChanged()
            passengersListAdapter?.notifyDataSetChanged()
            crewListAdapter?.notifyDataSetChanged()
            // Records the counts at load time, for example 2 pilots, 3 passengers and 0 crew.
            // navigateBackWithSameResults returns these when nothing was saved.
            currentPilots=selectedPilots.size
            currentPax=selectedPassengers.size
            currentCrew=selectedCrew.size
        }
    }
    private fun initToolbar() {
        val toolbar: androidx.appcompat.widget.Toolbar = findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.occupants)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }
    /**
     * Each add button opens the same picker with a different role. It passes all three current
     * lists, the address and the emergency contact, so the result can update any of them.
     */
    private fun initListeners() {
        val btn_addPilots = findViewById<Button>(R.id.btn_addPilots)
        btn_addPilots.setOnClickListener {
            startActivityForResult(SelectOccupantsActivity.prepareIntent(mContext, Contact.ContactRole.Pilot, defaultAddress, selectedPilots, selectedPassengers, selectedCrew, emergencyContact), ACTION_ADD_PILOTS)
        }
        val btn_addPassenger = findViewById<Button>(R.id.btn_addPassengers)
        btn_addPassenger.setOnClickListener {
            startActivityForResult(SelectOccupantsActivity.prepareIntent(mContext, Contact.ContactRole.Pax, defaultAddress, selectedPilots, selectedPassengers, selectedCrew, emergencyContact), ACTION_ADD_PASSENGERS)
        }
        val btn_addCrew = findViewById<Button>(R.id.btn_addCrew)
        btn_addCrew.setOnClickListener {
            startActivityForResult(SelectOccupantsActivity.prepareIntent(mContext, Contact.ContactRole.Crew, defaultAddress, selectedPilots, selectedPassengers, selectedCrew, emergencyContact), ACTION_ADD_CREW)
        }
    }
    private fun initPilotList() {
        rv_pilots = findViewById(R.id.rv_pilots)
        // Each list sets its layout manager and divider once, then builds its adapter. Later
        // updates only replace the adapter.
        rv_pilots.layoutManager = WrapContentLinearLayoutManager(mContext)
        rv_pilots.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(mContext, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))
        updatePilotList()
    }

    private fun initPassengersList() {
        rv_passengers = findViewById(R.id.rv_passengers)
        rv_passengers.layoutManager = WrapContentLinearLayoutManager(mContext)
        rv_passengers.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(mContext, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))
        updatePassengerList()
    }

    private fun initCrewList() {
        rv_crew = findViewById(R.id.rv_crew)
        rv_crew.layoutManager = WrapContentLinearLayoutManager(mContext)
        rv_crew.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(mContext, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))
        updateCrewList()
    }

    private fun updatePilotList() {
        // A new adapter is made over selectedPilots and swapped in. This is needed after
        // onActivityResult, because that step assigns a new list object that the old adapter does
        // not reference.
        pilotsListAdapter = OccupantListAdapter(mContext, isSent.not(), selectedPilots, {occupant -> onPilotClicked(occupant) }, { occupantID -> onPilotDeleteClicked(occupantID) })
        rv_pilots.adapter = pilotsListAdapter
    }

    private fun onPilotDeleteClicked(occupantID: String?) {
        // Removes the first entry with this personId and tells the adapter which row went away. An
        // unknown id does nothing.
        val positionOfPilot = getPilotPositionByID(occupantID)
        if (positionOfPilot >= 0) {
            selectedPilots.removeAt(positionOfPilot)
            pilotsListAdapter?.notifyItemRemoved(positionOfPilot)
        }
    }

    private fun updatePassengerList() {
        passengersListAdapter = OccupantListAdapter(mContext, isSent.not(), selectedPassengers, {occupant ->  onPassengerClicked(occupant)}, { occupantID -> onPassengerDeleteClicked(occupantID)})
        rv_passengers.adapter = passengersListAdapter
    }

    private fun onPassengerDeleteClicked(occupantID: String?) {
        val positionOfPassenger = getPassengerPositionByID(occupantID)
        if (positionOfPassenger >= 0) {
            selectedPassengers.removeAt(positionOfPassenger)
            passengersListAdapter?.notifyItemRemoved(positionOfPassenger)
        }
    }

    private fun updateCrewList() {
        crewListAdapter = OccupantListAdapter(mContext, isSent.not(), selectedCrew, {occupant ->  onCrewClicked(occupant)}, { occupantID -> onCrewDeleteClicked(occupantID)})
        rv_crew.adapter = crewListAdapter
    }

    private fun onCrewDeleteClicked(occupantID: String?) {
        val positionOfCrew = getCrewPositionByID(occupantID)
        if (positionOfCrew >= 0) {
            selectedCrew.removeAt(positionOfCrew)
            crewListAdapter?.notifyItemRemoved(positionOfCrew)
        }
    }
    //endregion
    override fun hideAddProgress(alteredOccupants: AlteredOccupants?){
        // Only logs whether the server returned as many occupants as were sent. A short response
        // does not stop the chain.
        if(alteredOccupants?.occupants != null && alteredOccupants.occupants?.size==toAdd.size){
            Log.e("addOccupants","All Occupants added")
        }else{
            Log.e("addOccupants","few Occupants Added")
        }
        // The save chain runs in a fixed order: add, then update, then remove. Each callback
        // starts the next non-empty step, or finishes when none is left.
        if (toUpdate.size > 0) {
            updateOccupantsPresenter.updateOccupants(toUpdate)
        } else if (toRemove.size > 0) {
            removeOccupantsPresenter.removeOccupants(toRemove)
        } else {
            navigateBackWithUpdatedResults()
        }
    }
    override fun hideUpdateProgress(alteredOccupants: AlteredOccupants?){
        if(alteredOccupants?.occupants != null && alteredOccupants.occupants?.size==toUpdate.size){
            Log.e("updateOccupants","All Occupants updated")
        }else{
            Log.e("updateOccupants","few Occupants Updated")
        }

        // Removal is the last step, so after it, or when nothing needs removal, the activity
        // finishes with the updated counts.
        if (toRemove.size > 0) {
            removeOccupantsPresenter.removeOccupants(toRemove)
        } else {
            navigateBackWithUpdatedResults()
        }
    }
    /**
     * Always finishes with the updated counts, whatever the server returned.
     */
    override fun hideRemoveProgress(alteredOccupants: AlteredOccupants?){
        if(alteredOccupants?.occupants != null && alteredOccupants.occupants?.size==toRemove.size ){
            Log.e("removeOccupants","All Occupants removed")
        }else{
            Log.e("removeOccupants","few Occupants Removed")
        }
        navigateBackWithUpdatedResults()
    }
    private fun addressesAreValid(occupants:ArrayList<Passenger>): Boolean {
        // Checks occupants in order and stops at the first one whose street, city, state or postal
        // code is null or blank. It shows an alert with that person's first name formatted into
        // the message and returns false. An empty list returns true.
        for(passenger:Passenger in occupants){
            val street = passenger.street
            val city  = passenger.city
            val state =  passenger.state
            val postalCode =  passenger.postalCode
            if(    street==null
                    || street.isNullOrBlank()
                    || city ==null
                    || city.isNullOrBlank()
                    || state ==null
                    ||state.isNullOrBlank()
                    || postalCode ==null
                    || postalCode.isNullOrBlank()
            ){
                val message = getString(R.string.msg_addressMissingInOccupant)
                val name = passenger.person?.firstName
                val errorMessage = String.format(message,name)
                val alert = alert(errorMessage,null,MissingAddressAlert)
                alert.show()
                return false
            }
        }
        return true
    }

    private fun checkForOccupantChanges(save:Boolean){
        // Starts from fresh lists, so nothing is left over from an earlier save or back press.
        toAdd = ArrayList()
        toUpdate = ArrayList()
        toRemove = ArrayList()
        // Concatenates pilots, passengers and crew. Each gets the manifest id before any
        // comparison, so rows sent to the add or update step point at this manifest.
        val previousOccupants = manifest.passengers ?: ArrayList()
        val occupants:ArrayList<Passenger> = ArrayList()
        occupants.addAll(selectedPilots)
        occupants.addAll(selectedPassengers)
        occupants.addAll(selectedCrew)
        for (occupant in occupants){
            occupant.manifestId = manifest.id
        }
        if(previousOccupants!= null) {
            // Everyone in the manifest baseline with no personId match in the current lists is
            // queued for removal.
            for (passenger: Passenger in previousOccupants) {
                if (occupants.none { it.personId.equals(passenger.personId) }) {
                    toRemove.add(passenger)
                }
            }
        }
        if(previousOccupants!= null) {
            // People in both sets are matched by personId. They are queued for update only if
            // their type or any of the four address fields changed. For example, a pilot moved to
            // crew, or a new city, counts as an update.
            for (passenger: Passenger in previousOccupants) {
                val newPassenger = occupants.firstOrNull { it.personId.equals(passenger.personId) }
                if (newPassenger != null) {
                    val typeIsSame = newPassenger.type.equals(passenger.type)
                    val addressIsSame = newPassenger.street.equals(passenger.street)
                            && newPassenger.city.equals(passenger.city)
                            && newPassenger.state.equals(passenger.state)
                            && newPassenger.postalCode.equals(passenger.postalCode)
                    // Copies the existing passengerId onto the edited object, whether or not it
                    // changes, so the update step can refer to the row the server already has.
                    newPassenger.passengerId = passenger.passengerId
                    if (typeIsSame.not() || addressIsSame.not()) {
                        toUpdate.add(newPassenger)
                    }
                }
            }
        }
        if(previousOccupants!= null) {
            // Current occupants with no personId match in the baseline are queued for addition.
            // Example: baseline {A pilot, B pax} and current {A pilot with new city, C crew} give
            // toRemove [B], toUpdate [A] and toAdd [C].
            for (occupant: Passenger in occupants) {
                if (previousOccupants.none { it.personId.equals(occupant.personId) }) {
                    toAdd.add(occupant)
                }
            }
        }
        if(save){
            // Address checks apply only when saving, and cover every occupant, not just changed
            // ones. Leaving with the back button skips them.
            if(addressesAreValid(occupants).not()) return
            if(toAdd.size>0||toUpdate.size>0||toRemove.size>0){
                // Only the first non-empty step starts here, and hideAddProgress and
                // hideUpdateProgress continue the chain. In the example, C is added, then A is
                // updated, then B is removed.
                if(toAdd.size>0){
                   addOccupantsPresenter.addOccupants(toAdd)
                }else if (toUpdate.size > 0) {
                    updateOccupantsPresenter.updateOccupants(toUpdate)
                }else{
                    removeOccupantsPresenter.removeOccupants(toRemove)
                }
            }else{
                navigateBackWithSameResults(false)
            }
        }else{
            // On back, pending changes bring up a discard prompt. Without changes, the activity
            // leaves at once with the counts from load time.
            if(toAdd.size>0||toUpdate.size>0||toRemove.size>0){
                val alert = alert(R.string.msg_loseChanges) {
                    titleResource = R.string.ttl_loseChanges
                    positiveButton(R.string.yes, DiscardChangesListener(this@OccupantsListActivity))
                    negativeButton(R.string.no, KeepChangesListener)
                }
                alert.show()
            }else{
                navigateBackWithSameResults(false)
            }
        }
    }
    companion object {
        /**
         * These keys serve both the start intent and the result intent. DEFAULT_ADDRESS is read on
         * the way in and written again on the way out.
         */
        val MANIFEST = "manifest"
        val IS_SENT = "isSent"
        val DEFAULT_ADDRESS = "defaultAddress"
        val PILOT_COUNT = "pilots"
        val PAX_COUNT = "pax"
        val CREW_COUNT = "crew"
        val HAS_ERROR_OCCURED = "haserroroccured"
        /**
         * Builds the start intent with the manifest, its sent flag and the default address, the
         * three extras that initData reads with non-null casts.
         */
        fun prepareIntent(mContext: Context, manifest: Manifest, isSent: Boolean, defaultAddress: UserAddress): Intent {
            val intent = Intent(mContext, OccupantsListActivity::class.java)
            intent.putExtra(MANIFEST, manifest)
            intent.putExtra(IS_SENT, isSent)
            intent.putExtra(DEFAULT_ADDRESS, defaultAddress)
            return intent
        }
    }

}
