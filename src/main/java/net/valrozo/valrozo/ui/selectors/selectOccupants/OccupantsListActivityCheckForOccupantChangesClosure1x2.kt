package net.valrozo.valrozo.ui.selectors.selectOccupants

import android.content.DialogInterface

internal object OccupantsListActivityCheckForOccupantChangesClosure1x2 : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
    }
}
