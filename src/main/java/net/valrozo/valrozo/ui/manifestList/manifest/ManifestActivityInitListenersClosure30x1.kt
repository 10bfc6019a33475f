package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import H0.d_2
import net.valrozo.valrozo.R

object ManifestActivityInitListenersClosure30x1 : (d_2<DialogInterface>) -> Unit {

    override fun invoke(alert: d_2<DialogInterface>) {
        alert.j("• Manifest ready for submission.")
        alert.g(R.string.ok) {}
    }
}
