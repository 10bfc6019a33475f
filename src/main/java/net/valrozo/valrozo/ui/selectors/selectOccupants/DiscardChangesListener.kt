/*
 * Dialog callback that calls navigateBackWithSameResults(false) on the activity, unlike the error
 * alerts, which pass true.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants

import android.content.DialogInterface

internal class DiscardChangesListener(private val activity: OccupantsListActivity) :
    (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        activity.navigateBackWithSameResults(false)
    }
}
