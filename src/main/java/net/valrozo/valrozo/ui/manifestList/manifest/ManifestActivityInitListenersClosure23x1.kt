package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import H0.d_2
import net.valrozo.valrozo.R

object ManifestActivityInitListenersClosure23x1 : (d_2<DialogInterface>) -> Unit {

    override fun invoke(alert: d_2<DialogInterface>) {
        alert.h(R.string.foreignAirports)
        alert.g(R.string.ok) {}
    }
}
