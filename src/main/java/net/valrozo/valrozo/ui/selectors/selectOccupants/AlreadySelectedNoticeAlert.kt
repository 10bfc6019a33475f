/*
 * Configures an Anko alert as a notice with one OK button whose empty handler only closes the
 * dialog; no message is set here.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants

import android.content.DialogInterface
import net.valrozo.valrozo.R
import org.jetbrains.anko.AlertBuilder

internal object AlreadySelectedNoticeAlert : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.titleResource = R.string.notice
        alert.positiveButton(R.string.ok) { }
    }
}
