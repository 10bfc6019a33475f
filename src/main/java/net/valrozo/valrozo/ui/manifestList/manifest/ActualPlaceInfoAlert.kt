/*
 * Singleton Anko alert setup that sets the actual-place title and adds an OK button whose handler
 * is empty.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import net.valrozo.valrozo.R

internal object ActualPlaceInfoAlert : (org.jetbrains.anko.AlertBuilder<android.content.DialogInterface>) -> Unit {

    override fun invoke(alert: org.jetbrains.anko.AlertBuilder<android.content.DialogInterface>) {

        alert.titleResource = R.string.actualPlace
        alert.positiveButton(R.string.ok) {}
    }
}
