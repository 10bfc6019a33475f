package net.valrozo.valrozo.ui.navigation

import android.content.DialogInterface

import org.jetbrains.anko.AlertBuilder

import net.valrozo.valrozo.R

// The system alert: the server's broadcast message under the "System Alert" title, with an OK button
internal class SystemAlert(private val msg: String?) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) = with(alert) {
        // A null message is shown as the text "null".
        message = msg.toString()
        titleResource = R.string.systemAlert
        // Back and outside taps are ignored, so only OK closes the alert.
        isCancelable = false
        positiveButton(R.string.ok) { }
    }
}
