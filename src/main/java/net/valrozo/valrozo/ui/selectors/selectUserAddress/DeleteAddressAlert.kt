/*
 * Sets up an Anko warning alert that asks the activity's delete presenter to remove the address
 * shown in the address picker.
 */
package net.valrozo.valrozo.ui.selectors.selectUserAddress

import org.jetbrains.anko.AlertBuilder

import net.valrozo.valrozo.R_2
import net.valrozo.valrozo.utils.AddressPicker

class DeleteAddressAlert(private val activity: SelectUserAddress) : (AlertBuilder<*>) -> Unit {
    override fun invoke(alert: AlertBuilder<*>) {
        alert.title = activity.getString(R_2.string.warning)
        // The picker's value picks the entry through get; a null userAddresses list passes null to
        // deleteAddress.
        alert.positiveButton(activity.getString(R_2.string.delete)) {
            //Delete current Address
            activity.deletePresenter.deleteAddress(activity.userAddresses?.get(activity.findViewById<AddressPicker>(R_2.id.ap_addresses).value))
        }
        alert.negativeButton(activity.getString(R_2.string.cancel)) {}
    }
}
