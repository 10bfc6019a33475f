/*
 * Opens the renewal URL from a string resource in a browser when invoked, using the stored
 * activity as context.
 */
package net.valrozo.valrozo.ui.manifestList.manifest

import org.jetbrains.anko.browse

import android.content.DialogInterface

import net.valrozo.valrozo.R

internal class ManifestActivityShowSubmissionErrorSubscriptionExpiredClosure1x1(private val activity: ManifestActivity) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {

        with(activity) {

            // The true argument asks Anko's browse to start the browser in a new task.
            browse(getString(R.string.URL_ValroZoRenewSubscription), true)
        }
    }
}
