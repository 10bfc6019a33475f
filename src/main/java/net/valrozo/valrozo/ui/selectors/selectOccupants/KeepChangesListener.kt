/*
 * Dialog callback that does nothing, leaving the activity and its selections untouched.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants

import android.content.DialogInterface

internal object KeepChangesListener : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
    }
}
