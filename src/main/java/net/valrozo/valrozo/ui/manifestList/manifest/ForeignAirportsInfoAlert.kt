/*
 * Shows a title-only dialog about foreign airports as an Anko alert-builder block, with an OK
 * button that just dismisses it.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder
import net.valrozo.valrozo.R

object ForeignAirportsInfoAlert : (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.titleResource = R.string.foreignAirports
        alert.positiveButton(R.string.ok) {}
    }
}
