/*
 * Lets the user pick one of their saved addresses or type one by hand, and returns the choice to
 * the calling screen under the ADDRESS extra. The picker and the four text fields share two
 * parallel lists, userAddresses and userAddressesDisplayValues. Once addresses are loaded, index 0
 * of both lists holds a manual-entry placeholder and the saved addresses follow. Addresses come
 * from Preferences or, when none are cached, from the list presenter, which calls back into
 * showUserAddresses. Adding and deleting go through their own presenters, which call
 * onAddressAdded and removeFromList; each of these rewrites Preferences without the placeholder
 * and redraws the picker, and the picker's value change then refills the fields.
 */
package net.valrozo.valrozo.ui.selectors.selectUserAddress

import org.jetbrains.anko.alert
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.intentFor
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress
import net.valrozo.valrozo.ui.more.addressesWhileInUS.AddressAddContract
import net.valrozo.valrozo.ui.more.addressesWhileInUS.AddressAddInteractor
import net.valrozo.valrozo.ui.more.addressesWhileInUS.AddressAddPresenter
import net.valrozo.valrozo.ui.more.addressesWhileInUS.AddressDeleteContract
import net.valrozo.valrozo.ui.more.addressesWhileInUS.AddressDeleteInteractor
import net.valrozo.valrozo.ui.more.addressesWhileInUS.AddressDeletePresenter
import net.valrozo.valrozo.ui.more.addressesWhileInUS.AddressNameDialog
import net.valrozo.valrozo.ui.more.addressesWhileInUS.UserAddressesListContract
import net.valrozo.valrozo.ui.more.addressesWhileInUS.UserAddressesListInteractor
import net.valrozo.valrozo.ui.more.addressesWhileInUS.UserAddressesListPresenter
import net.valrozo.valrozo.ui.user.signin.SignInActivity
import net.valrozo.valrozo.utils.AddressPicker
import net.valrozo.valrozo.utils.AppConstants
import net.valrozo.valrozo.utils.Preferences

/**
 * Acts as the view for three presenters (list, add, delete) and as the listener for its own
 * picker. The presenters are created in onCreate and must exist before any button click or
 * presenter callback reaches them.
 */
class SelectUserAddress : AppCompatActivity(), UserAddressesListContract.View, AddressAddContract.View,
    NumberPicker.OnValueChangeListener, AddressDeleteContract.View {

    /**
     * Set to the activity itself in init, and passed to the interactors, Preferences and the
     * keyboard helper.
     */
    val mContext: Context
    override lateinit var userAddressesPresenter: UserAddressesListContract.Presenter
    override lateinit var presenter: AddressAddContract.Presenter
    override lateinit var deletePresenter: AddressDeleteContract.Presenter

    /**
     * True while onValueChange writes into the text fields, so the text watchers can tell those
     * programmatic updates from typing and skip changeManualEntryFields.
     */
    private var isUpdatedByPicker: Boolean = false
    /**
     * Last address field that gained focus; used to put focus back after the name dialog and in
     * onResume, and to place the cursor in that field.
     */
    private var currentFocusedView: View? = null

    /**
     * Picker labels, kept index-for-index with userAddresses; null until the first
     * updateAddressPickerView call seeds it with the manual-entry label.
     */
    private var userAddressesDisplayValues: ArrayList<String>? = null
    /**
     * Starts empty, so onValueChange does nothing until addresses arrive; after showUserAddresses,
     * slot 0 is the manual-entry placeholder.
     */
    var userAddresses: ArrayList<UserAddress>? = ArrayList()
    /**
     * Picker position of the first address equal to defaultAddress; keeps its previous value when
     * no address matches.
     */
    var defaultAddressIndex = 0
    /**
     * Address handed in by the caller through the ADDRESS extra; it becomes the selection whenever
     * the picker sits on row 0.
     */
    var defaultAddress: UserAddress? = null
    /**
     * Sent back as the result in onBackPressed.
     */
    var currentlySelectedAddress: UserAddress? = null
    lateinit var manualEntryAddress: UserAddress
    /**
     * Each of these getters calls findViewById on every access rather than caching the view.
     */
    private val ap_addresses get() = findViewById<AddressPicker>(R.id.ap_addresses)
    private val btn_add get() = findViewById<Button>(R.id.btn_add)
    private val btn_delete get() = findViewById<Button>(R.id.btn_delete)
    private val et_city get() = findViewById<EditText>(R.id.et_city)
    private val et_state get() = findViewById<EditText>(R.id.et_state)
    private val et_streetAddress get() = findViewById<EditText>(R.id.et_streetAddress)
    private val et_zipCode get() = findViewById<EditText>(R.id.et_zipCode)
    private val fab_refresh get() = findViewById<FloatingActionButton>(R.id.fab_refresh)
    private val loading get() = findViewById<LinearLayout>(R.id.loading)
    private val loadingMessage get() = findViewById<TextView>(R.id.loadingMessage)

    /**
     * Extra key used both for the incoming default address and for the returned selection.
     */
    companion object { const val ADDRESS = "defaultAddress" }

    init { mContext = this }

    private fun initListeners() {
        // Picker scrolls call onValueChange, which fills the fields from the picked address.
        ap_addresses.setOnValueChangedListener(this)

        // Focusing or typing in any field while a saved address is picked detaches the form from
        // that address through changeManualEntryFields.
        et_streetAddress.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                currentFocusedView = et_streetAddress
                changeManualEntryFields()
            }
        }

        et_city.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                currentFocusedView = et_city
                changeManualEntryFields()
            }
        }

        et_state.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                currentFocusedView = et_state
                changeManualEntryFields()
            }
        }

        et_zipCode.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                currentFocusedView = et_zipCode
                changeManualEntryFields()
            }
        }

        et_streetAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Also fires for the setText calls in onValueChange; the flag stops those from moving
            // the picker back to the manual entry.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isUpdatedByPicker) {
                    changeManualEntryFields()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        et_city.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isUpdatedByPicker) {
                    changeManualEntryFields()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        et_state.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isUpdatedByPicker) {
                    changeManualEntryFields()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        et_zipCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isUpdatedByPicker) {
                    changeManualEntryFields()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // The presenter checks the four fields; only a valid form proceeds to the name dialog,
        // which performs the actual add.
        btn_add.setOnClickListener {
            if (presenter.isAddressValid(
                    mContext, et_streetAddress, et_city,
                    et_state, et_zipCode
                )) {
                currentFocusedView?.requestFocus()
                AppConstants.hideKeyboard(mContext)
                showAddressNameDialog()
            }
        }

        // Only asks for confirmation here; the positive button's action belongs to
        // DeleteAddressAlert, which receives this activity.
        btn_delete.setOnClickListener {
            val message = getString(R.string.msg_AddressDelete)
            val title: String? = null
            val positiveListener = DeleteAddressAlert(this)
            alert(message, title, positiveListener).show()
        }
    }

    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        toolbar.title = getString(R.string.addressWhileInUSA)
        setSupportActionBar(toolbar)
        // The navigation button carries a save icon and leads to onBackPressed, so leaving by the
        // toolbar or by back both return the current selection.
        toolbar.setNavigationIcon(R.drawable.ic_save)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Rebinds the picker to userAddressesDisplayValues and selects currentAddressPosition. It then
     * runs onValueChange directly, so the buttons, the fields and currentlySelectedAddress follow
     * the new position.
     */
    private fun updateAddressPickerView(currentAddressPosition:Int, isAddressDeleted: Boolean) {
        // First call only: seeds the labels with the placeholder, so the picker has one row before
        // any addresses load.
        if (userAddressesDisplayValues == null) {
            userAddressesDisplayValues = ArrayList()
            userAddressesDisplayValues!!.add(getString(R.string.manualEntry))
            manualEntryAddress = UserAddress(getString(R.string.manualEntry))
        }

        val maxAddress = userAddressesDisplayValues!!.size - 1

        // The order keeps the range inside the array at every step. Example: deleting from three
        // rows to two, max drops from 2 to 1 before the two-row array is set; adding from three
        // rows to four, the four-row array is set before max rises to 3.
        if (isAddressDeleted) {
            ap_addresses.minValue = 0
            ap_addresses.maxValue = maxAddress  //must be set before array
            ap_addresses.displayArray = userAddressesDisplayValues
        } else {
            ap_addresses.displayArray = userAddressesDisplayValues
            ap_addresses.minValue = 0
            ap_addresses.maxValue = maxAddress
        }

        ap_addresses.wrapSelectorWheel = false
        ap_addresses.value = currentAddressPosition
        // oldVal is passed as 0 because onValueChange reads only newVal.
        onValueChange(ap_addresses, 0, currentAddressPosition)
    }

    /**
     * initData must run before anything reads defaultAddress. The first updateAddressPickerView
     * shows only the placeholder row, and its onValueChange call changes nothing because
     * userAddresses is still empty.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addresses_while_in_us)

        overridePendingTransition(R.anim.r2c, R.anim.c2l)

        initData(intent)
        initToolbar()
        updateAddressPickerView(0, false)

        initListeners()

        // Presenters are built after the listeners are attached; clicks can only arrive once
        // onCreate has returned and the presenters are set.
        userAddressesPresenter =
            UserAddressesListPresenter(
                this,
                UserAddressesListInteractor(mContext)
            )
        presenter =
            AddressAddPresenter(
                this,
                AddressAddInteractor(mContext)
            )
        deletePresenter =
            AddressDeletePresenter(
                this,
                AddressDeleteInteractor(mContext)
            )

        // Cached addresses are shown straight away; an empty cache triggers a load through the
        // presenter, whose results come back through showUserAddresses.
        var userAddresses: ArrayList<UserAddress>? = Preferences.getUserAddresses(mContext)
        if (userAddresses!!.size > 0) {
            showUserAddresses(userAddresses)
        } else {
            userAddressesPresenter.loadAddresses()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.option_help, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            R.id.action_help -> {
                val message = getString(R.string.msg_addressHelp)
                val title: String? = null
                val positiveListener = AddressHelpAlert
                alert(message, title, positiveListener).show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Always reports RESULT_OK with whatever currentlySelectedAddress holds: defaultAddress for
     * row 0, the saved address for other rows, or null if no row was ever applied.
     */
    override fun onBackPressed() {
        val resultIntent = Intent()
        resultIntent.putExtra(ADDRESS, currentlySelectedAddress)
        setResult(RESULT_OK, resultIntent)
        finish()
        overridePendingTransition(R.anim.l2c, R.anim.c2r)
    }

    /**
     * Syncs the form to picker position newVal and does nothing while userAddresses is empty. Row
     * 0 shows the add button and selects defaultAddress. Any other row shows delete, resets slot 0
     * to a name-only placeholder and selects that saved address.
     */
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        val addressesCount=userAddresses!!.size

        if (addressesCount > 0) {

            if (newVal == 0) {
                showAddButton()
            } else {
                showDeleteButton()
                makeFirstManualEntry()
            }

            // Raised around the setText calls below so the text watchers ignore them.
            isUpdatedByPicker = true
            currentlySelectedAddress = if (newVal == 0) {
                defaultAddress
            } else {
                userAddresses?.get(newVal)
            }

            et_streetAddress.setText(userAddresses?.get(newVal)?.street)
            et_city.setText(userAddresses?.get(newVal)?.city)
            et_state.setText(userAddresses?.get(newVal)?.state)
            et_zipCode.setText(userAddresses?.get(newVal)?.postalCode)

            // Moves the cursor to the end of the new text, but only in the field that last had
            // focus.
            when (currentFocusedView) {
                et_streetAddress -> et_streetAddress.setSelection(userAddresses!![newVal].street!!.length)
                et_city -> et_city.setSelection(userAddresses!![newVal].city!!.length)
                et_state -> et_state.setSelection(userAddresses!![newVal].state!!.length)
                et_zipCode -> et_zipCode.setSelection(userAddresses!![newVal].postalCode!!.length)
            }
            isUpdatedByPicker = false
        }
    }

    // =============================================================================================
    // PRIVATE METHODS

    // Copies the picked address into the manual entry and moves the picker back to it
    private fun changeManualEntryFields() {
        // Acts only when a saved address is showing. Example: with the picker on row 2, typing in
        // the city field copies row 2's stored values, not the edited text, into slot 0. It then
        // shows the add button and sets the picker to row 0.
        if (ap_addresses.value > 0) {
            val selectedAddress = userAddresses?.get(ap_addresses.value)
            if (selectedAddress != null) {
                userAddresses?.get(0)?.street = selectedAddress.street
                userAddresses?.get(0)?.city = selectedAddress.city
                userAddresses?.get(0)?.state = selectedAddress.state
                userAddresses?.get(0)?.postalCode = selectedAddress.postalCode
                showAddButton()
            }
            ap_addresses.value = 0
            // The selection falls back to the caller's address, not to the contents of slot 0.
            currentlySelectedAddress = defaultAddress
        }
    }

    private fun showDeleteButton() {
        btn_add.visibility = View.GONE
        btn_delete.visibility = View.VISIBLE
    }

    private fun hideBothButtons() {
        btn_add.visibility = View.GONE
        btn_delete.visibility = View.GONE
    }

    private fun showAddButton() {
        btn_add.visibility = View.VISIBLE
        btn_delete.visibility = View.GONE
    }

    /**
     * Builds the dialog over the first child of the content view; if that child is missing, the
     * dialog is null and no button is wired.
     */
    private fun showAddressNameDialog() {
        val addressNameDialog by lazy {
            val content = (findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)
            content?.let {
                AddressNameDialog(
                    AnkoContext.create(
                        this,
                        content
                    )
                )
            }
        }
        addressNameDialog?.okButton?.setOnClickListener {
            val addressName = addressNameDialog!!.addressName.text.toString()
            // An empty name keeps the dialog open and shows an error; otherwise the trimmed field
            // values become a new address passed to the add presenter.
            if (addressName.isNullOrEmpty()) {
                addressNameDialog!!.addressNameTIL.error = getString(R.string.msg_AddressBook)
            } else {
                val address = UserAddress(addressName)
                address.street = et_streetAddress.text.toString().trim()
                address.city = et_city.text.toString().trim()
                address.state = et_state.text.toString().trim()
                address.postalCode = et_zipCode.text.toString().trim()
                presenter.addAddress(address)
                addressNameDialog!!.dialog.dismiss()
                AppConstants.hideKeyboard(mContext)
                // Calls onResume directly to reuse its posted refocus and keyboard hiding.
                onResume()
            }
        }
        addressNameDialog?.cancelButton?.setOnClickListener {
            addressNameDialog!!.dialog.dismiss()
            AppConstants.hideKeyboard(mContext)
            onResume()
        }
    }

    /**
     * Replaces slot 0 with a name-only placeholder, dropping any copied or default field values;
     * this needs the list to already have a slot 0.
     */
    private fun makeFirstManualEntry() {
        if (userAddresses!=null) {
            userAddresses!![0] = UserAddress(getString(R.string.manualEntry))
        }
    }

    /**
     * Compares all five fields, including name. Kotlin's equals on a nullable String treats two
     * nulls as equal, so a null field matches a null field.
     */
    private fun doesAddressMatchWithDefaultAddress(address: UserAddress?): Boolean {
        return defaultAddress?.name.equals(address?.name) && defaultAddress?.street.equals(address?.street) &&
        defaultAddress?.city.equals(address?.city) && defaultAddress?.state.equals(address?.state) &&
        defaultAddress?.postalCode.equals(address?.postalCode)
    }

    /**
     * Casts the extra to a non-null UserAddress, so the caller must supply the ADDRESS extra.
     */
    private fun initData(intent: Intent?) {
        defaultAddress = intent?.getSerializableExtra(ADDRESS) as UserAddress
    }

    /**
     * Copy used for saving: it drops slot 0 only when that entry's name is the manual-entry label.
     * Example: [placeholder, Home, Work] is saved as [Home, Work], while the live list keeps all
     * three.
     */
    private fun getManualEntryRemoved(): ArrayList<UserAddress> {
        val tempArray = ArrayList(userAddresses!!)
        val addressName = tempArray[0].name
        if (addressName?.equals(getString(R.string.manualEntry))!!) {
            tempArray.removeAt(0)
        }
        return tempArray
    }

    /**
     * Linear search by id; returns -1 when the list is null or no entry matches.
     */
    private fun getIndexInList(addressId: String?): Int {
        if (userAddresses == null) return -1
        for (i in 0..userAddresses!!.size - 1) {
            if (userAddresses!![i].id.equals(addressId)) {
                return i
            }
        }
        return -1
    }

    // =============================================================================================
    // SHOW/HIDE VIEWS

    override fun showProgress() {
        loading.visibility = View.VISIBLE
        loadingMessage.text = getString(R.string.pleaseWait)
    }

    override fun hideProgress() {
        loading.visibility = View.GONE
    }

    @SuppressLint("RestrictedApi")
    override fun showError(error: String) {
        val title: String? = mContext.getString(R.string.error)
        alert(error, title, null).show()
        // A failure hides the picker and both buttons and reveals the refresh button.
        fab_refresh.visibility = View.VISIBLE
        ap_addresses.visibility = View.GONE
        hideBothButtons()
    }

    override fun showAddingProgress() {
        loading.visibility = View.VISIBLE
        loadingMessage.text = getString(R.string.saving)
    }

    override fun showDeletingProgress() {
        loading.visibility = View.VISIBLE
        loadingMessage.text = getString(R.string.updating)
    }

    // =============================================================================================
    // PRESENTER CALLS
    override fun onInvalidToken() {
        // Clears stored user details, closes this task's activities and opens sign-in.
        Preferences.clearUserDetails(mContext)
        finishAffinity()
        val intent = intentFor<SignInActivity>()
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
    }

    /**
     * Saves the list as received, before the placeholder is inserted. It then adds at index 0 a
     * placeholder carrying the default address's fields and adopts that same list object as
     * userAddresses. The labels are rebuilt in the same order, so positions line up.
     */
    override fun showUserAddresses(addresses: ArrayList<UserAddress>?) {
        Preferences.saveUserAddresses(addresses, mContext)
        val manualEntryAddress = UserAddress(getString(R.string.manualEntry))
        manualEntryAddress.street = defaultAddress?.street
        manualEntryAddress.city = defaultAddress?.city
        manualEntryAddress.state = defaultAddress?.state
        manualEntryAddress.postalCode = defaultAddress?.postalCode
        addresses?.add(0, manualEntryAddress)
        userAddresses = addresses
        userAddressesDisplayValues?.clear()
        if (addresses != null) {
            for (address in addresses) {
                userAddressesDisplayValues?.add(address.name.toString())
            }

            // Picks the first row equal to defaultAddress. Because names are compared, the
            // placeholder matches only if the default's name is the manual-entry label.
            for (address in addresses) {
                if (doesAddressMatchWithDefaultAddress(address)) {
                    defaultAddressIndex = addresses.indexOf(address)
                    break
                }
            }

            updateAddressPickerView(defaultAddressIndex, false)
        }

    }

    /**
     * Appends the new address to both lists, saves them without the placeholder and selects the
     * new row. Example: a placeholder plus two saved rows grows to four labels, so the picker
     * moves to row 3.
     */
    override fun onAddressAdded(address: UserAddress?) {
        if (address != null) {
            makeFirstManualEntry()
            userAddresses?.add(address)
            userAddressesDisplayValues?.add(address.name.toString())
            Preferences.saveUserAddresses(getManualEntryRemoved(), mContext)
            updateAddressPickerView(userAddressesDisplayValues!!.size-1, false)
        }
    }

    /**
     * Removes the same position from both parallel lists. It then saves and returns the picker to
     * row 0, using the delete ordering in updateAddressPickerView.
     */
    override fun removeFromList(addressId: String?) {
        val indexInList = getIndexInList(addressId)
        if (indexInList >= 0) {
            makeFirstManualEntry()
            userAddresses?.removeAt(indexInList)
            userAddressesDisplayValues?.removeAt(indexInList)
            Preferences.saveUserAddresses(getManualEntryRemoved(), mContext)
            updateAddressPickerView(0, true)
        }
    }

    /**
     * The refocus and keyboard hiding are posted to run after the current work on this thread
     * finishes, rather than inside the resume call itself.
     */
    override fun onResume() {
        super.onResume()
        Handler().post(Runnable {
            currentFocusedView?.requestFocus()
            AppConstants.hideKeyboard(mContext)
        })
    }
}
