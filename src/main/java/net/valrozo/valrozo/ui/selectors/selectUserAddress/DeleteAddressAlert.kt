package net.valrozo.valrozo.ui.selectors.selectUserAddress

import org.jetbrains.anko.AlertBuilder

import net.valrozo.valrozo.R_2
import net.valrozo.valrozo.utils.AddressPicker

class DeleteAddressAlert(private val address: SelectUserAddress) : (AlertBuilder<*>) -> Unit {
    override fun invoke(alert: AlertBuilder<*>) {
        alert.title = address.getString(R_2.string.warning)
        alert.positiveButton(address.getString(R_2.string.delete)) {
            //Delete current Address
            address.deletePresenter.deleteAddress(address.userAddresses?.get(address.findViewById<AddressPicker>(R_2.id.ap_addresses).value))
        }
        alert.negativeButton(address.getString(R_2.string.cancel)) {}
    }
}
