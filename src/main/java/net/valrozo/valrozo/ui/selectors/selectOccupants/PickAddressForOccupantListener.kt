/*
 * On confirm, records in preferences that the set-address alert was shown, stores the passenger on
 * the activity, then triggers the select-address button as if it were tapped.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants

import android.content.DialogInterface
import android.widget.Button
import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger
import net.valrozo.valrozo.utils.Preferences

internal class PickAddressForOccupantListener(
    private val activity: SelectOccupantsActivity,
    private val clickedPassenger: Passenger
) : ((DialogInterface) -> Unit) {
    override fun invoke(dialog: DialogInterface) {
        Preferences.save(activity.mContext, "SET_ADDRESS_ALERT_SHOWN", true)
        // This is set before performClick because the button's click handler runs synchronously
        // inside performClick and can only read what is already stored.
        activity.tempContactToBeClicked = clickedPassenger
        activity.findViewById<Button>(R.id.btn_selectAddress).performClick()
    }
}
