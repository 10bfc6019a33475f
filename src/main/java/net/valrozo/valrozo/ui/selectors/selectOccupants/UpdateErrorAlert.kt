/*
 * Builds an alert that puts the given error text before a fixed explanation and title. Its only
 * button calls navigateBackWithSameResults(true) on the activity, so confirming leaves the screen
 * rather than just closing the dialog.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants

import android.content.DialogInterface
import net.valrozo.valrozo.R
import org.jetbrains.anko.AlertBuilder

internal class UpdateErrorAlert(
    private val error: String,
    private val activity: OccupantsListActivity
) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.title = "Sorry for the inconvenience"
        // The error string comes first, followed by two fixed paragraphs, each set off by a blank
        // line.
        alert.message = "$error\n\nNavigating back to details screen for proper occupants management. Please change the occupants again before submitting the manifest. \n\nPlease note that the occupants counts in details screen may differ than actual occupants for now"
        alert.positiveButton(R.string.ok) { activity.navigateBackWithSameResults(true) }
    }
}
