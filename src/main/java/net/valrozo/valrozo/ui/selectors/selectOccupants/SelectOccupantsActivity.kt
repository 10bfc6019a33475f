/*
 * Lets the user pick the pilots, passengers or crew for one role from the saved contacts, and
 * returns the picked people with a shared address to the screen that started it. prepareIntent
 * packs the role, address, emergency contact and the three current lists. initData reads them back
 * and copies each list into a working "clicked" list, which taps on the RecyclerView adapter then
 * toggle. Contacts come from the Preferences cache or from the presenter through showPersons,
 * which filters them by role and rebuilds the adapter. A person can only be added once an address
 * exists, so a tap with no address sends the user to SelectUserAddress and the add finishes in
 * onActivityResult, while onBackPressed, also bound to the toolbar save icon, returns the address
 * and the three clicked lists.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration

import com.pchmn.materialchips.ChipsInput

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress
import net.valrozo.valrozo.ui.personList.PersonListContract
import net.valrozo.valrozo.ui.personList.PersonListInteractor
import net.valrozo.valrozo.ui.personList.PersonListPresenter
import net.valrozo.valrozo.ui.selectors.selectUserAddress.SelectUserAddress
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager

import org.jetbrains.anko.alert
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.AlertBuilder
import android.content.DialogInterface

/**
 * Acts as the View for the person-list presenter, which reports back through showPersons,
 * showError, showProgress, hideProgress and onInvalidToken.
 */
class SelectOccupantsActivity : AppCompatActivity(),
    PersonListContract.View {
    /**
     * Address copied onto each added person; an empty id means none is chosen yet, and that blocks
     * adding until one is picked.
     */
    lateinit var defaultAddress: UserAddress
    /**
     * Lists as received from the caller; the adapter gets these, and nothing here edits them, so
     * they keep the state from before this screen opened.
     */
    lateinit var selectedPilots: ArrayList<Passenger>
    lateinit var selectedPassengers: ArrayList<Passenger>
    lateinit var selectedCrew: ArrayList<Passenger>
    /**
     * Role being edited; it decides which of the three clicked lists taps and chip restores work
     * on, how contacts are filtered and which labels are shown.
     */
    lateinit var requestedRole: Contact.ContactRole
    /**
     * Working copies that taps add to and remove from; these, not the selected lists, are what
     * onBackPressed returns.
     */
    lateinit var clickedPilots: ArrayList<Passenger>
    lateinit var clickedPassengers: ArrayList<Passenger>
    lateinit var clickedCrew: ArrayList<Passenger>
    lateinit var emergencyContact: Contact
    lateinit var rv_allOccupants: RecyclerView
    var selectOccupantsAdapter: SelectOccupantsAdapter? = null
    val mContext: Context = this
    /**
     * Request code for SelectUserAddress; onActivityResult only acts on results carrying it.
     */
    val ACTION_SELECT_ADDRESS = 1
    /**
     * occupants holds the role-filtered contacts and passengers holds one Passenger built from
     * each; the adapter is given the passengers list object itself, so showPersons clears and
     * refills it in place.
     */
    var occupants: ArrayList<Contact>? = ArrayList()
    var passengers: ArrayList<Passenger>? = ArrayList()
    override lateinit var presenter: PersonListContract.Presenter
    /**
     * Set just before this class removes a chip itself, so the removal callback skips re-adding
     * it; cleared after every removal.
     */
    var removedManually: Boolean = false
    /**
     * Person waiting for an address: set when a tap must first open the address screen, then
     * consumed or cleared in onActivityResult.
     */
    var tempContactToBeClicked: Passenger? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_occupants)

        // Enter animation pair; onBackPressed plays the reverse pair when leaving.
        overridePendingTransition(R.anim.r2c, R.anim.c2l)

        /** Initialize required stuff */
        presenter = PersonListPresenter(this, PersonListInteractor(mContext))

        // initData must run first, because the later init steps read lateinit fields it sets, and
        // reading one before it is set throws.
        initData(intent)
        initToolbar()
        initOtherData()
        initListeners()
        initList()
    }

    /**
     * Each extra is cast to a non-null type, so a missing key throws here. clone() makes shallow
     * copies: the clicked lists can grow and shrink on their own, but the Passenger objects inside
     * are shared with the selected lists.
     */
    private fun initData(i: Intent) {
        requestedRole =
                i.getSerializableExtra("contact_role") as Contact.ContactRole
        emergencyContact = i.getSerializableExtra(EMERGENCY_CONTACT) as Contact
        defaultAddress = i.getSerializableExtra("address") as UserAddress
        selectedPilots =
                i.getSerializableExtra("pilots") as ArrayList<Passenger>
        selectedPassengers =
                i.getSerializableExtra("passengers") as ArrayList<Passenger>
        selectedCrew =
                i.getSerializableExtra("crew") as ArrayList<Passenger>
        clickedPilots = selectedPilots.clone() as ArrayList<Passenger>
        clickedPassengers = selectedPassengers.clone() as ArrayList<Passenger>
        clickedCrew = selectedCrew.clone() as ArrayList<Passenger>
    }

    private fun initList() {
        rv_allOccupants = findViewById(R.id.rv_allOccupants)
        rv_allOccupants.layoutManager = WrapContentLinearLayoutManager(mContext)
        // Vertical divider between list items
        rv_allOccupants.addItemDecoration(
            DividerItemDecoration(
                mContext,
                DividerItemDecoration.VERTICAL
            )
        )
        /** Load data */
        val personsList = Preferences.getPersons(mContext)
        val contactsUpdated = Preferences.getBoolean(mContext, "CONTACT_UPDATED", false)
        // Worked case: the cache holds 12 contacts and CONTACT_UPDATED is false, so the cache is
        // shown directly. An empty cache or a set flag asks the presenter to load instead, and its
        // answer reaches showPersons.
        if (personsList.size != 0 && !contactsUpdated) {
            showPersons(personsList)
        } else {
            presenter.start()
        }
        // Built after the load step; if showPersons already ran on the cache, this replaces its
        // adapter with one built from the same arguments over the same passengers list.
        selectOccupantsAdapter = SelectOccupantsAdapter(
            mContext, passengers!!, selectedPilots,
            selectedPassengers, selectedCrew, requestedRole, emergencyContact
        ) { passenger, success, role ->
            onContactSelected(
                passenger, success, role
            )
        }
        rv_allOccupants.adapter = selectOccupantsAdapter
    }

    private fun initListeners() {
        // Opens the address picker with the current address; the choice comes back to
        // onActivityResult under ACTION_SELECT_ADDRESS. addOccupantAsClickedOccupant also clicks
        // this button in code.
        findViewById<Button>(R.id.btn_selectAddress)
            .setOnClickListener {
                val intent = Intent(mContext, SelectUserAddress::class.java)
                intent.putExtra("defaultAddress", defaultAddress)
                startActivityForResult(intent, ACTION_SELECT_ADDRESS)
            }

        findViewById<ChipsInput>(R.id.ci_clickedOccupants)
            .addChipsListener(object : ChipsInput.ChipsListener {
                override fun onChipAdded(chip: com.pchmn.materialchips.model.ChipInterface?, newSize: Int) {
                }

                // The chip row changes only through list taps: when a chip is removed by anything
                // other than this class, addChipByID puts it back from the current role's clicked
                // list.
                override fun onChipRemoved(chip: com.pchmn.materialchips.model.ChipInterface?, newSize: Int) {
                    if (!removedManually) addChipByID(chip?.info.toString())
                    removedManually = false
                }

                // Text typed in the chip field filters the adapter's list.
                override fun onTextChanged(text: CharSequence?) {
                    selectOccupantsAdapter?.filter?.filter(text)
                }
            })
    }

    private fun initOtherData() {
        // The heading shows the plural role name; any role other than Pilot or Pax is labelled
        // crew.
        findViewById<TextView>(R.id.ttl_selectedOccupants)
            .setText(
                "${
                    if (requestedRole == Contact.ContactRole.Pilot) {
                        getString(R.string.pilots)
                    } else if (requestedRole == Contact.ContactRole.Pax) {
                        getString(R.string.passengers)
                    } else getString(R.string.crew)
                }:"
            )

        // Shows the address name, or a prompt when no address id is set.
        findViewById<Button>(R.id.btn_selectAddress)
            .text =
            if (defaultAddress.id.isNullOrEmpty()) getString(R.string.tapHereToSelect)
            else defaultAddress.name
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = getString(
            if (requestedRole == Contact.ContactRole.Pilot) {
                R.string.pilots
            } else if (requestedRole == Contact.ContactRole.Pax) {
                R.string.passengers
            } else {
                R.string.crew
            }
        )
        setSupportActionBar(toolbar)
        // The navigation icon is a save icon but calls onBackPressed, so saving and going back
        // both return the clicked lists with RESULT_OK.
        toolbar.setNavigationIcon(R.drawable.ic_save)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Callback from the adapter for a tapped person, carrying whether the person is already
     * selected and the role involved. Only a person not yet selected is toggled straight away;
     * every other case shows an alert, set up by the builder lambda chosen below.
     */
    private fun onContactSelected(
        passenger: Passenger,
        alreadySelected: Boolean,
        requestToBeChangeTo: Contact.ContactRole
    ) {
        // Any role other than Pilot, Pax and Crew maps to the emergency-contact label.
        val roleToBeChangeTo = getString(
            if (requestToBeChangeTo == Contact.ContactRole.Pilot) R.string.pilot
            else if (requestToBeChangeTo == Contact.ContactRole.Pax) R.string.pax
            else if (requestToBeChangeTo == Contact.ContactRole.Crew) R.string.crew
            else R.string.emergencyContact
        )
        val requestedRoleName = getString(
            if (requestedRole == Contact.ContactRole.Pilot) R.string.pilot
            else if (requestedRole == Contact.ContactRole.Pax) R.string.pax
            else R.string.crew
        )
        var message: String
        var positiveButtonListener: (AlertBuilder<DialogInterface>) -> Unit
        // Branch order matters: the emergency-contact check comes before the same-role check, and
        // the final branch covers a person already selected under a different role. Worked case:
        // the requested role is Pilot and the person is selected as Crew, so contactIsAssignedAs
        // is filled with the first name, the crew label and the pilot label, and
        // ChangeRoleWarningAlert receives Crew, this activity and the person.
        if (alreadySelected
            && requestToBeChangeTo == Contact.ContactRole.EmergencyContact
        ) {
            message = getString(R.string.emergencyContactCantBeAnOccupants)
            positiveButtonListener = EmergencyContactNoticeAlert
        } else if (alreadySelected && requestToBeChangeTo == requestedRole) {
            message =
                String.format(getString(R.string.thisContactIsAlreadySelected), requestedRoleName)
            positiveButtonListener = AlreadySelectedNoticeAlert
        } else if (!alreadySelected) {
            addOccupantAsClickedOccupant(passenger)
            return
        } else {
            message = String.format(
                getString(R.string.contactIsAssignedAs),
                passenger.person?.firstName,
                roleToBeChangeTo,
                requestedRoleName
            )
            positiveButtonListener = ChangeRoleWarningAlert(requestToBeChangeTo, this, passenger)
        }
        alert(
            message,
            null,
            positiveButtonListener
        ).show()
    }

    /**
     * Toggles a person in the requested role's clicked list, but only once an address exists. With
     * no address id, the first time (SET_ADDRESS_ALERT_SHOWN false) a notice appears whose OK goes
     * to PickAddressForOccupantListener; on later taps the person is parked and the picker opens
     * directly.
     */
    fun addOccupantAsClickedOccupant(tempContactToBeClicked: Passenger) {
        if (defaultAddress.id.isNullOrEmpty()) {    /** Let the user know, no default address is selected */
            /** Show dialog with Default Address info  */
            if (!Preferences.getBoolean(mContext, "SET_ADDRESS_ALERT_SHOWN", false)) {
                val message = getString(R.string.msg_noAddressSelected)
                alert(
                    message
                ) {
                    titleResource = R.string.notice
                    positiveButton(
                        R.string.ok,
                        PickAddressForOccupantListener(
                            this@SelectOccupantsActivity,
                            tempContactToBeClicked
                        )
                    )
                }.show()
            } else {
                // this. is needed because the parameter shadows the field; the button click in
                // code then opens the picker just as a user tap would.
                this.tempContactToBeClicked = tempContactToBeClicked
                findViewById<Button>(R.id.btn_selectAddress).performClick()
            }

        } else {
            // The address and type are written onto the person before the toggle check, so even a
            // removal rewrites them.
            assignAddressToPassenger(defaultAddress, tempContactToBeClicked)
            /** Add to respective clicked contact list */
            var isContact = false
            // People are matched by personId, not by object identity. Worked case: clickedPilots
            // holds A and B; tapping B finds index 1, removes B's chip and list entry, then
            // returns. Tapping C instead adds a chip labelled with C's full name and appends C.
            var index: Int = -1
            when (requestedRole) {
                Contact.ContactRole.Pilot -> {
                    for (passenger: Passenger in clickedPilots) {
                        if (passenger.personId.equals(tempContactToBeClicked.personId)) {
                            isContact = true
                            index = clickedPilots.indexOf(passenger)
                            break;
                        }
                    }
                    if (isContact) {
                        // Set before removeChipByInfo, so the removal callback does not add the
                        // chip back.
                        removedManually = true
                        findViewById<ChipsInput>(R.id.ci_clickedOccupants)
                            .removeChipByInfo(tempContactToBeClicked.personId)
                        clickedPilots.removeAt(index)
                        return
                    }
                    findViewById<ChipsInput>(R.id.ci_clickedOccupants)
                        .addChip(
                            tempContactToBeClicked.person?.fullName,
                            tempContactToBeClicked.personId
                        )

                    clickedPilots.add(tempContactToBeClicked)
                }
                // Same toggle as the pilot branch, on clickedPassengers.
                Contact.ContactRole.Pax -> {
                    for (passenger: Passenger in clickedPassengers) {
                        if (passenger.personId.equals(tempContactToBeClicked.personId)) {
                            isContact = true
                            index = clickedPassengers.indexOf(passenger)
                            break;
                        }
                    }
                    if (isContact) {
                        removedManually = true
                        findViewById<ChipsInput>(R.id.ci_clickedOccupants)
                            .removeChipByInfo(tempContactToBeClicked.personId)
                        clickedPassengers.removeAt(index)
                        return
                    }
                    findViewById<ChipsInput>(R.id.ci_clickedOccupants)
                        .addChip(
                            tempContactToBeClicked.person?.fullName,
                            tempContactToBeClicked.personId
                        )
                    clickedPassengers.add(tempContactToBeClicked)
                }
                // Same toggle as the pilot branch, on clickedCrew; other roles change nothing.
                Contact.ContactRole.Crew -> {
                    for (passenger: Passenger in clickedCrew) {
                        if (passenger.personId.equals(tempContactToBeClicked.personId)) {
                            isContact = true
                            index = clickedCrew.indexOf(passenger)
                            break;
                        }
                    }
                    if (isContact) {
                        removedManually = true
                        findViewById<ChipsInput>(R.id.ci_clickedOccupants)
                            .removeChipByInfo(tempContactToBeClicked.personId)
                        clickedCrew.removeAt(index)
                        return
                    }
                    findViewById<ChipsInput>(R.id.ci_clickedOccupants)
                        .addChip(
                            tempContactToBeClicked.person?.fullName,
                            tempContactToBeClicked.personId
                        )
                    clickedCrew.add(tempContactToBeClicked)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Changes the given Passenger in place. Its type comes from requestedRole, with anything but
     * Pilot or Pax counting as crew. Street, city, state and postal code are copied; the address
     * name and id are not.
     */
    private fun assignAddressToPassenger(address: UserAddress, passenger: Passenger) {
        passenger.type =
            if (requestedRole == Contact.ContactRole.Pilot) Passenger.passengerType_PILOT
            else if (requestedRole == Contact.ContactRole.Pax) Passenger.passengerType_PAX
            else Passenger.passengerType_CREW
        passenger.street = address.street
        passenger.city = address.city
        passenger.state = address.state
        passenger.postalCode = address.postalCode
    }

    /**
     * Restores the chip for the person whose personId is id, found in the current role's clicked
     * list. If no entry matches, or the role is not one of the three, no chip is added. The label
     * here is personName, while taps label chips with person?.fullName.
     */
    fun addChipByID(id: String) {
        var passenger: Passenger? = null
        when (requestedRole) {
            Contact.ContactRole.Pilot -> {
                for (pass: Passenger in clickedPilots) {
                    if (pass.personId.equals(id)) {
                        passenger = pass
                        break
                    }
                }
            }
            Contact.ContactRole.Pax -> {
                for (pass: Passenger in clickedPassengers) {
                    if (pass.personId.equals(id)) {
                        passenger = pass
                        break
                    }
                }
            }
            Contact.ContactRole.Crew -> {
                for (pass: Passenger in clickedCrew) {
                    if (pass.personId.equals(id)) {
                        passenger = pass
                        break
                    }
                }
            }
            else -> {
            }
        }
        if (passenger != null) findViewById<ChipsInput>(
            R.id.ci_clickedOccupants
        ).addChip(passenger.personName, passenger.personId)
    }

    /**
     * Linear search by personId; returns the first matching index in clickedPilots, or -1 when
     * there is none.
     */
    fun getClickedPilotPosition(id: String?): Int {
        var position: Int = -1
        for (i in 0 until clickedPilots.size) {
            if (clickedPilots[i].personId.equals(id)) {
                position = i
                break
            }
        }
        return position
    }

    /**
     * Same search as getClickedPilotPosition, over clickedPassengers.
     */
    fun getClickedPassengerPosition(id: String?): Int {
        var position: Int = -1
        for (i in 0 until clickedPassengers.size) {
            if (clickedPassengers[i].personId.equals(id)) {
                position = i
                break
            }
        }
        return position
    }

    /**
     * Same search as getClickedPilotPosition, over clickedCrew.
     */
    fun getClickedCrewPosition(id: String?): Int {
        var position: Int = -1
        for (i in 0 until clickedCrew.size) {
            if (clickedCrew[i].personId.equals(id)) {
                position = i
                break
            }
        }
        return position
    }

    /**
     * Same search, but over the unedited selected lists, which reflect the state from before this
     * screen opened.
     */
    fun getSelectedPilotPosition(id: String?): Int {
        var position: Int = -1
        for (i in 0 until selectedPilots.size) {
            if (selectedPilots[i].personId.equals(id)) {
                position = i
                break
            }
        }
        return position
    }

    /**
     * Same search over selectedPassengers; returns -1 when absent.
     */
    fun getSelectedPassengerPosition(id: String?): Int {
        var position: Int = -1
        for (i in 0 until selectedPassengers.size) {
            if (selectedPassengers[i].personId.equals(id)) {
                position = i
                break
            }
        }
        return position
    }

    /**
     * Same search over selectedCrew; returns -1 when absent.
     */
    fun getSelectedCrewPosition(id: String?): Int {
        var position: Int = -1
        for (i in 0 until selectedCrew.size) {
            if (selectedCrew[i].personId.equals(id)) {
                position = i
                break
            }
        }
        return position
    }

    /**
     * Only RESULT_OK is handled. A cancelled address screen leaves everything as it was, including
     * any parked tempContactToBeClicked. An OK result with no data only shows a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == ACTION_SELECT_ADDRESS) {
                    val address: UserAddress? =
                        data.getSerializableExtra("defaultAddress") as UserAddress?
                    if (address != null) {
                        // A returned address with an empty name counts as no choice: the button
                        // resets to the prompt and the parked person is dropped without being
                        // added.
                        if (address.name.isNullOrEmpty()) {
                            findViewById<Button>(R.id.btn_selectAddress)
                                .setText(getString(R.string.tapHereToSelect))
                            tempContactToBeClicked = null
                        } else {
                            defaultAddress = address
                            findViewById<Button>(R.id.btn_selectAddress)
                                .text = defaultAddress.name
                            // Finishes the add that a tap started: the parked person gets the new
                            // address and role type, is appended to the role's clicked list and
                            // gets a chip, then the field is cleared.
                            if (tempContactToBeClicked != null) {
                                assignAddressToPassenger(defaultAddress, tempContactToBeClicked!!)
                                val clickedOccupants = when (requestedRole) {
                                    Contact.ContactRole.Pilot -> clickedPilots
                                    Contact.ContactRole.Pax -> clickedPassengers
                                    Contact.ContactRole.Crew -> clickedCrew
                                    else -> null
                                }
                                if (clickedOccupants != null) {
                                    clickedOccupants.add(
                                        tempContactToBeClicked!!
                                    )
                                    findViewById<ChipsInput>(R.id.ci_clickedOccupants)
                                        .addChip(
                                            tempContactToBeClicked!!.personName,
                                            tempContactToBeClicked!!.personId
                                        )
                                }
                                tempContactToBeClicked = null
                            }
                        }
                        // Runs after a 300 ms delay on this thread's looper to focus the chip
                        // field and open the keyboard.
                        Handler(Looper.myLooper()).postDelayed({
                            findViewById<ChipsInput>(R.id.ci_clickedOccupants)
                                .requestFocus()
                            AppConstants.showKeyboard(mContext)
                        }, 300)

                    } else {
                        Log.e("error", "Address found as null")
                    }
                }
            } else {
                Toast.makeText(this, "Some error occurred, please retry.", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Returns the address and the clicked lists under the same keys prepareIntent uses, always as
     * RESULT_OK. finish comes before the exit animation pair so the pair applies to this close.
     */
    override fun onBackPressed() {
        val intent = Intent()

        intent.putExtra("address", defaultAddress)
        intent.putExtra("pilots", clickedPilots)
        intent.putExtra("passengers", clickedPassengers)
        intent.putExtra("crew", clickedCrew)
        setResult(Activity.RESULT_OK, intent)
        finish()
        overridePendingTransition(R.anim.l2c, R.anim.c2r)
    }

    /**
     * Takes contacts from the presenter or the cache; personsList must be non-null, since !!
     * throws otherwise. The method clears CONTACT_UPDATED so the next open uses the cache, and
     * keeps contacts whose qualifiesAs check for the requested role returns true (none for other
     * roles). It then wraps each kept contact in a Passenger, swaps in a new adapter over the
     * refilled list and saves the full, unfiltered list back to the cache. Worked case: with 10
     * contacts of which 3 pass qualifiesAsPilot, the list shows 3 while all 10 are saved.
     */
    override fun showPersons(personsList: ArrayList<Contact>?) {
        /** Reset the contacts-updated flag */
        Preferences.save(mContext, "CONTACT_UPDATED", false)

        /*Filter the contact list as per role requested*/
        occupants?.clear()
        passengers?.clear()
        for (contact in personsList!!) {
            // Runs on every contact before filtering, so the saved list holds the checked contacts
            // too.
            contact.checkForNullCountries()
            var matchFound: Boolean = false
            when (requestedRole) {
                Contact.ContactRole.Pilot -> {
                    matchFound = contact.qualifiesAsPilot()
                }
                Contact.ContactRole.Pax -> {
                    matchFound = contact.qualifiesAsPax()
                }
                Contact.ContactRole.Crew -> {
                    matchFound = contact.qualifiesAsCrew()
                }
                else -> {
                }
            }

            if (matchFound) {
                occupants?.add(contact)
            }
        }

        // occupants was just filled by the loop above, so each Passenger here matches the
        // requested role.
        for (contact in occupants!!) {
            passengers?.add(Passenger().initPassengerByContact(contact))
        }
        selectOccupantsAdapter = SelectOccupantsAdapter(
            mContext, passengers!!, selectedPilots,
            selectedPassengers, selectedCrew, requestedRole, emergencyContact
        ) { passenger, success, role ->
            onContactSelected(
                passenger, success, role
            )
        }
        rv_allOccupants.adapter = selectOccupantsAdapter
        rv_allOccupants.adapter?.notifyDataSetChanged()
        Preferences.saveContacts(personsList, mContext)
    }

    /**
     * Clears stored user details, finishes every activity with this task's affinity, then opens
     * SignInActivity with CLEAR_TOP and SINGLE_TOP.
     */
    override fun onInvalidToken() {
        Preferences.clearUserDetails(mContext)
        finishAffinity()
        val intent = AnkoInternals.createIntent(this, SignInActivity::class.java, arrayOf())

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    /**
     * Shows the presenter's error text under the error title, with no buttons added.
     */
    override fun showError(error: String) {
        alert(error, mContext.getString(R.string.error), null)
            .show()
    }

    override fun showProgress() {
        // Shows the loading view; hideProgress sets it to GONE, so it takes no layout space while
        // hidden.
        findViewById<LinearLayout>(R.id.loading).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        findViewById<LinearLayout>(R.id.loading).visibility = View.GONE
    }

    /**
     * Extra keys shared by prepareIntent, initData and onBackPressed; the role key is a literal
     * written the same way on both sides.
     */
    companion object {
        const val PILOTS = "pilots"
        const val PASSENGERS = "passengers"
        const val CREW = "crew"
        val EMERGENCY_CONTACT = "emergencyContact"
        const val ADDRESS = "address"

        /**
         * Builds the launch intent that initData expects; every argument is required, because
         * initData casts each extra to a non-null type. Start it for a result to receive the
         * address and lists that onBackPressed returns.
         */
        fun prepareIntent(
            mContext: Context,
            contactRole: Contact.ContactRole,
            address: UserAddress,
            selectedPilots: ArrayList<Passenger>,
            selectedPassengers: ArrayList<Passenger>,
            selectedCrew: ArrayList<Passenger>,
            emergencyContact: Contact
        ): Intent {
            val intent = Intent(mContext, SelectOccupantsActivity::class.java)
            intent.putExtra("contact_role", contactRole)
            intent.putExtra(ADDRESS, address)
            intent.putExtra(PILOTS, selectedPilots)
            intent.putExtra(PASSENGERS, selectedPassengers)
            intent.putExtra(CREW, selectedCrew)
            intent.putExtra(EMERGENCY_CONTACT, emergencyContact)
            return intent
        }
    }
}
