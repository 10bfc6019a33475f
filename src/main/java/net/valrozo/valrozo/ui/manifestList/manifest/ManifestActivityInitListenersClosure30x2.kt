/*
 * Configures an Anko alert with the mexicoSubscriptionMissing title and message and a single OK
 * button that adds no action of its own.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder
import net.valrozo.valrozo.R

/**
 * Declared as an object because it keeps no state, so every caller shares one instance.
 */
object ManifestActivityInitListenersClosure30x2 : (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.titleResource = R.string.mexicoSubscriptionMissing
        alert.messageResource = R.string.msg_mexicoSubscriptionMissing
        alert.positiveButton(R.string.ok) {}
    }
}
