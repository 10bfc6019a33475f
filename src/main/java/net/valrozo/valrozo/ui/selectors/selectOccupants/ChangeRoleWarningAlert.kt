/*
 * Builds a yes/no warning for an occupant who already holds another role. On yes, the occupant is
 * removed from the selected and clicked lists of the role passed in, the affected row is
 * refreshed, and the activity then adds it again as a clicked occupant. The alert edits the
 * activity's lists and adapter directly.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants

import android.content.DialogInterface
import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger
import org.jetbrains.anko.AlertBuilder

internal class ChangeRoleWarningAlert(
    private val role: Contact.ContactRole,
    private val activity: SelectOccupantsActivity,
    private val passenger: Passenger
) : (AlertBuilder<DialogInterface>) -> Unit {
    override fun invoke(alert: AlertBuilder<DialogInterface>) {
        alert.titleResource = R.string.warning
        // Every branch follows the same steps: remove from the selected list and refresh that row,
        // then check the clicked list on its own, since the occupant may be in one list and not
        // the other.
        alert.positiveButton(R.string.yes) {
            // Drop the occupant from the role it currently holds before adding it again
            when (role) {
                Contact.ContactRole.Pilot -> {
                    val index = activity.getSelectedPilotPosition(passenger.personId)
                    // A negative index means the person is not in the selected list, so nothing is
                    // removed and no row is refreshed.
                    if (index >= 0) {
                        activity.selectedPilots.removeAt(index)

                        activity.selectOccupantsAdapter?.notifyItemChanged(index)
                    }
                    val clickedIndex = activity.getClickedPilotPosition(passenger.personId)
                    if (clickedIndex >= 0) {
                        activity.clickedPilots.removeAt(clickedIndex)
                    }
                }
                Contact.ContactRole.Pax -> {
                    val index = activity.getSelectedPassengerPosition(passenger.personId)
                    if (index >= 0) {
                        activity.selectedPassengers.removeAt(index)

                        activity.selectOccupantsAdapter?.notifyItemChanged(index)
                    }
                    val clickedIndex = activity.getClickedPassengerPosition(passenger.personId)
                    if (clickedIndex >= 0) {
                        activity.clickedPassengers.removeAt(clickedIndex)
                    }
                }
                else -> {
                    val index = activity.getSelectedCrewPosition(passenger.personId)
                    if (index >= 0) {
                        activity.selectedCrew.removeAt(index)

                        activity.selectOccupantsAdapter?.notifyItemChanged(index)
                    }
                    val clickedIndex = activity.getClickedCrewPosition(passenger.personId)
                    if (clickedIndex >= 0) {
                        activity.clickedCrew.removeAt(clickedIndex)
                    }
                }
            }

            // This call comes after the removals, so the old role's entries are already gone when
            // the occupant is added again.
            activity.addOccupantAsClickedOccupant(passenger)
        }
        // No leaves every list unchanged; the button only closes the dialog.
        alert.negativeButton(R.string.no) { }
    }
}
