/*
 * Shows the same untitled ready-for-submission bullet text as ManifestReadyAlert, with an OK
 * button that only dismisses the dialog.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder
import net.valrozo.valrozo.R

object MexicoManifestReadyAlert : (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.message = "• Manifest ready for submission."
        alert.positiveButton(R.string.ok) {}
    }
}
