package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import H0.d_2
import H0.o_2
import net.valrozo.valrozo.R

class ManifestActivityInitListenersClosure30x4(val activity: ManifestActivity): (d_2<DialogInterface>) -> Unit {

    override fun invoke(alert: d_2<DialogInterface>) {
        alert.j("Your subscription has expired " +
                "and you don't have any submissions left. Please extend your unlimited subscription " +
                "thru our website (www.vendor-portal.example) or purchase more submissions using this app.")
        alert.h(R.string.subscriptionExpired)
        alert.g(R.string.yes) { o_2.a(activity,activity.getString(R.string.URL_ValroZoRenewSubscription),true)}
        alert.o(R.string.no) {  }
    }
}
