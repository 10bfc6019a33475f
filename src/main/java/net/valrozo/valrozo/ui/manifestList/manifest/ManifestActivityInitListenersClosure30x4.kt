/*
 * Configures an Anko alert for an expired subscription, offering a yes/no choice where yes opens
 * the renewal page in a browser.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.browse
import net.valrozo.valrozo.R

/**
 * The activity is held so the yes handler can resolve the URL string and start the browser from
 * it.
 */
class ManifestActivityInitListenersClosure30x4(val activity: ManifestActivity): (AlertBuilder<DialogInterface>) -> Unit {

    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.message = ("Your subscription has expired " +
                "and you don't have any submissions left. Please extend your unlimited subscription " +
                "thru our website (www.vendor-portal.example) or purchase more submissions using this app.")
        alert.titleResource = R.string.subscriptionExpired
        // Anko's browse with newTask true launches the view intent in a new task.
        alert.positiveButton(R.string.yes) { activity.browse(activity.getString(R.string.URL_ValroZoRenewSubscription),true)}
        // The empty handler makes no choice; the button only closes the dialog.
        alert.negativeButton(R.string.no) {  }
    }
}
