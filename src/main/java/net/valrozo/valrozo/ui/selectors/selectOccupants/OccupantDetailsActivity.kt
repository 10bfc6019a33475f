/*
 * Shows one passenger's name, type and address, and lets the user pick a new address from a saved
 * list or remove the passenger. onCreate reads the Passenger from the launching intent, then sets
 * up the toolbar, fills the views and wires the buttons. initData has to run first because every
 * later step reads passenger. defaultAddress holds the address handed to SelectUserAddress, and it
 * is replaced, along with the passenger's address fields, when that screen returns a named
 * address. The passenger goes back to the caller with RESULT_OK on back or the toolbar icon, and
 * with RESULT_CANCELED when removal is chosen.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger
import net.valrozo.valrozo.data.remote.response.pojo.model.UserAddress
import net.valrozo.valrozo.ui.selectors.selectUserAddress.SelectUserAddress
import net.valrozo.valrozo.utils.Preferences

class OccupantDetailsActivity : AppCompatActivity() {

    val mContext: Context = this
    lateinit var passenger: Passenger
    lateinit var defaultAddress: UserAddress
    val ACTION_SELECT_ADDRESS = 1

    companion object {
        const val PASSENGER = "passenger"

        /**
         * Puts the Passenger under the PASSENGER key, which is the key initData reads back with
         * getSerializableExtra.
         */
        fun prepareIntent(mContext: Context, passenger: Passenger): Intent {
            val intent = Intent(mContext, OccupantDetailsActivity::class.java)
            intent.putExtra(PASSENGER, passenger)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_occupant_details)
        overridePendingTransition(R.anim.r2c, R.anim.c2l)

        // The lateinit passenger is set here. initToolbar and fillData would throw if they ran
        // before this call.
        initData(intent)
        initToolbar()
        fillData()
        initListeners()
    }

    private fun fillData() {
        findViewById<TextView>(R.id.tv_name).text = passenger.person?.fullName
        findViewById<TextView>(R.id.tv_role).text = passenger.type

        findViewById<TextView>(R.id.tv_street).text = passenger.street
        findViewById<TextView>(R.id.tv_city).text = passenger.city
        findViewById<TextView>(R.id.tv_state).text = passenger.state
        findViewById<TextView>(R.id.tv_postalCode).text = passenger.postalCode
    }

    private fun initData(intent: Intent?) {
        // Starts as a placeholder named from a string resource. It is replaced by the first saved
        // address whose street, city, state and postal code all equal the passenger's. If none
        // matches, it is given the passenger's own fields below.
        defaultAddress = UserAddress(getString(R.string.manualEntry))

        // A null intent or a missing extra makes this cast of null to a non-null Passenger throw,
        // so the screen cannot open without the extra.
        passenger = intent?.getSerializableExtra(PASSENGER) as Passenger

        for (address in Preferences.getUserAddresses(mContext)) {
            // A match needs all four fields to be equal. The early return skips the field copying
            // below, so a matched saved entry is used as it is.
            if (address.street.equals(passenger.street) &&
                address.city.equals(passenger.city) &&
                address.state.equals(passenger.state) &&
                address.postalCode.equals(passenger.postalCode)) {
                defaultAddress = address
                return
            }
        }

        // Reached only when no saved address matched all four fields.
        defaultAddress.street = passenger.street
        defaultAddress.city = passenger.city
        defaultAddress.state = passenger.state
        defaultAddress.postalCode = passenger.postalCode
    }

    private fun initListeners() {
        findViewById<Button>(R.id.btn_addressBook).setOnClickListener {
            val intent = Intent(mContext, SelectUserAddress::class.java)
            // onActivityResult reads the chosen address back under this same "defaultAddress" key.
            intent.putExtra("defaultAddress", defaultAddress)
            startActivityForResult(intent, ACTION_SELECT_ADDRESS)
        }
        // Removal returns the passenger with RESULT_CANCELED, which lets the caller tell it apart
        // from the RESULT_OK save sent by onBackPressed.
        findViewById<Button>(R.id.btn_removeOccupant).setOnClickListener {
            val intent = Intent()
            intent.putExtra(PASSENGER, passenger)
            setResult(Activity.RESULT_CANCELED, intent)

            finish()
            overridePendingTransition(R.anim.l2c, R.anim.c2r)
        }
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = passenger.person?.shortName
        setSupportActionBar(toolbar)
        // The navigation icon acts as a save button. It goes through onBackPressed, so it returns
        // RESULT_OK with the edited passenger.
        toolbar.setNavigationIcon(R.drawable.ic_save)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. The toast shows only for an OK result that has
        // no data.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == ACTION_SELECT_ADDRESS) {
                    val address = data.getSerializableExtra("defaultAddress") as UserAddress?
                    if (address != null) {
                        // An address with a null or empty name is ignored, which leaves both the
                        // passenger and the views unchanged.
                        if (!address.name.isNullOrEmpty()) {
                            defaultAddress = address

                            // Copying into passenger is what carries the new address to the caller
                            // when onBackPressed returns it.
                            passenger.street = defaultAddress.street
                            passenger.city = defaultAddress.city
                            passenger.state = defaultAddress.state
                            passenger.postalCode = defaultAddress.postalCode

                            findViewById<TextView>(R.id.tv_street).text = passenger.street
                            findViewById<TextView>(R.id.tv_city).text = passenger.city
                            findViewById<TextView>(R.id.tv_state).text = passenger.state
                            findViewById<TextView>(R.id.tv_postalCode).text = passenger.postalCode
                        }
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
     * Overridden so the system back key also returns the passenger as a save. The exit animations
     * mirror the ones set in onCreate.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra(PASSENGER, passenger)

        setResult(Activity.RESULT_OK, intent)
        finish()
        overridePendingTransition(R.anim.l2c, R.anim.c2r)
    }

}
