/*
 * Shows the Mexico APIs info title and message from string resources. The OK button only dismisses
 * the dialog, so showing it changes no manifest state.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder
import net.valrozo.valrozo.R

object MexicoApisInfoAlert : (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.titleResource = R.string.ttl_mexicoAPIsInfo
        alert.messageResource = R.string.msg_mexicoAPIsInfo
        alert.positiveButton(R.string.ok) {}
    }

}
