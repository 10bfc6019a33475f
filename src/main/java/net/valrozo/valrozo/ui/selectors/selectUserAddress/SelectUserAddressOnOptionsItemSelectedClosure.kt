package net.valrozo.valrozo.ui.selectors.selectUserAddress

import H0.d_2

import net.valrozo.valrozo.R_2

object SelectUserAddressOnOptionsItemSelectedClosure : (d_2) -> Unit {
    override fun invoke(alert: d_2) {
        alert.h(R_2.string.help)
        alert.g(R_2.string.ok) {}
    }
}
