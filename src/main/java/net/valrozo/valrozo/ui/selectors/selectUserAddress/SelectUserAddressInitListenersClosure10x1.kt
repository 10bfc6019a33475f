package net.valrozo.valrozo.ui.selectors.selectUserAddress

import H0.d_2

import net.valrozo.valrozo.R_2
import net.valrozo.valrozo.utils.AddressPicker

class SelectUserAddressInitListenersClosure10x1(private val address: SelectUserAddress) : (d_2) -> Unit {
    override fun invoke(alert: d_2) {
        alert.setTitle(address.getString(R_2.string.warning))
        alert.p(address.getString(R_2.string.delete)) {
            //Delete current Address
            address.deletePresenter.deleteAddress(address.userAddresses?.get(address.findViewById<AddressPicker>(R_2.id.ap_addresses).value))
        }
        alert.l(address.getString(R_2.string.cancel)) {}
    }
}
