package net.valrozo.valrozo.ui.manifestList.manifest

import net.valrozo.valrozo.R

internal object ManifestActivityInitListenersClosure9x1 : (H0.d_2) -> Unit {

    override fun invoke(alert: H0.d_2) {

        alert.h(R.string.actualPlace)
        alert.g(R.string.ok) {}
    }
}
