/*
 * Shows a searchable list of occupants and marks each row by whether that person is the emergency
 * contact or is assigned as pilot, passenger or crew, styled against the role now being picked.
 * Each time a row binds, the adapter reads the three selection lists and the emergency contact it
 * was given, and it never changes them itself. A click passes the occupant, whether it is already
 * assigned, and its current role to onItemClicked, then rebinds every row. getFilter narrows rows
 * by name by swapping occupantListFiltered, which both onBindViewHolder and getItemCount read.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger

/**
 * requestedRole is the role being filled and decides which assignment is greyed as already taken.
 * The emergency contact is matched by person id against each occupant.
 */
class SelectOccupantsAdapter(context: Context,
                             private val occupants: ArrayList<Passenger>,
                             private var selectedPilots: ArrayList<Passenger>,
                             private var selectedPassengers: ArrayList<Passenger>,
                             private var selectedCrew: ArrayList<Passenger>,
                             private var requestedRole: Contact.ContactRole,
                             private var emergencyContact: Contact,
                             private val onItemClicked: (Passenger, Boolean, Contact.ContactRole) ->Unit):
    RecyclerView.Adapter<SelectOccupantsAdapter.OccupantHolder>(), Filterable{
    /**
     * Starts as the same list object as occupants and is replaced only in publishResults. Every
     * bound position and the item count come from it.
     */
    private var occupantListFiltered = occupants
    private val mContext: Context = context

    /**
     * Derives four flags by matching occupant.personId against the emergency contact and each
     * selection list, then styles the row and wires its click.
     */
    override fun onBindViewHolder(holder: OccupantHolder, position: Int) {
        val occupant = occupantListFiltered[position]
        var isSelectedAsPilot = false
        var isSelectedAsPax = false
        var isSelectedAsCrew = false
        var isEmergencyContact = false

        if (occupant.personId == emergencyContact.person?.id) {
            isEmergencyContact = true
        }

        // The emergency contact is never flagged as pilot, so the pilot branches below cannot win
        // over it.
        if (!isEmergencyContact) {
            for (passenger in selectedPilots) {
                if (occupant.personId == passenger.personId) {
                    isSelectedAsPilot = true
                    break
                }
            }
        }

        // An emergency contact is never a pilot, so this condition, and the one for crew below, is
        // true for every row. All three lists are scanned, and the flags may overlap. The when
        // blocks below settle overlaps by order: emergency contact, then pilot, then passenger,
        // then crew.
        if (!isSelectedAsPilot || !isEmergencyContact) {
            for (passenger in selectedPassengers) {
                if (occupant.personId == passenger.personId) {
                    isSelectedAsPax = true
                    break
                }
            }
        }

        if (!isSelectedAsPilot || !isSelectedAsPax || !isEmergencyContact) {
            for (passenger in selectedCrew) {
                if (occupant.personId == passenger.personId) {
                    isSelectedAsCrew = true
                    break
                }
            }
        }

        // An occupant already holding the requested role is greyed out; other assignments are shown in blue
        when (requestedRole) {
            // For example, when a pilot is being picked, someone in selectedPassengers shows in
            // blue with the passenger label, while someone already in selectedPilots is greyed
            // with the already-as text.
            Contact.ContactRole.Pilot -> {
                when {
                    // The emergency contact takes precedence over any role: the name is greyed and
                    // the label is red.
                    isEmergencyContact -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.colorDivider))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.DeleteRed))
                        holder.tv_selectedAs.setText(mContext.getString(R.string.emergencyContact))
                    }
                    isSelectedAsPilot -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.colorDivider))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.colorDivider))
                        holder.tv_selectedAs.setText(String.format(mContext.getString(R.string.alreadyAs), mContext.getString(R.string.pilot)))
                    }
                    isSelectedAsPax -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setText(mContext.getString(R.string.pax))
                    }
                    isSelectedAsCrew -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setText(mContext.getString(R.string.crew))
                    }
                    else -> {
                        // An unassigned occupant gets black text and the age label formatted from
                        // personAge.
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.Black))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.Black))
                        holder.tv_selectedAs.setText(String.format(mContext.getString(R.string.age), occupant.personAge))
                    }
                }
            }
            Contact.ContactRole.Pax -> {
                when {
                    isEmergencyContact -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.colorDivider))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.DeleteRed))
                        holder.tv_selectedAs.setText(mContext.getString(R.string.emergencyContact))
                    }
                    isSelectedAsPilot -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setText(mContext.getString(R.string.pilot))
                    }
                    isSelectedAsPax -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.colorDivider))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.colorDivider))
                        holder.tv_selectedAs.setText(String.format(mContext.getString(R.string.alreadyAs), mContext.getString(R.string.pax)))
                    }
                    isSelectedAsCrew -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setText(mContext.getString(R.string.crew))
                    }
                    else -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.Black))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.Black))
                        holder.tv_selectedAs.setText(String.format(mContext.getString(R.string.age), occupant.personAge))
                    }
                }
            }
            Contact.ContactRole.Crew -> {
                when {
                    isEmergencyContact -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.colorDivider))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.DeleteRed))
                        holder.tv_selectedAs.setText(mContext.getString(R.string.emergencyContact))
                    }
                    isSelectedAsPilot -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setText(mContext.getString(R.string.pilot))
                    }
                    isSelectedAsPax -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.Blue))
                        holder.tv_selectedAs.setText(mContext.getString(R.string.pax))
                    }
                    isSelectedAsCrew -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.colorDivider))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.colorDivider))
                        holder.tv_selectedAs.setText(String.format(mContext.getString(R.string.alreadyAs), mContext.getString(R.string.crew)))
                    }
                    else -> {
                        holder.tv_name.setTextColor(mContext.resources.getColor(R.color.Black))
                        holder.tv_selectedAs.setTextColor(mContext.resources.getColor(R.color.Black))
                        holder.tv_selectedAs.setText(String.format(mContext.getString(R.string.age), occupant.personAge))
                    }
                }
            }
            else -> {}
        }

        // A null person or name leaves the name view empty.
        holder.tv_name.setText(occupant.person?.fullName)

        // The listener captures the flags from this binding, so a click reports the state as of
        // the last bind. The role follows the same priority as the styling and falls back to Crew,
        // even for an unassigned occupant, for whom the Boolean is false.
        holder.cl_main.setOnClickListener {
            onItemClicked.invoke(occupant, isSelectedAsPilot || isSelectedAsPax || isSelectedAsCrew || isEmergencyContact, when {
                isEmergencyContact -> { Contact.ContactRole.EmergencyContact }
                isSelectedAsPilot -> { Contact.ContactRole.Pilot }
                isSelectedAsPax -> { Contact.ContactRole.Pax }
                else -> { Contact.ContactRole.Crew }
            })
            // Rebinds all rows, not just this one, so any change the callback made to the shared
            // selection lists is redrawn everywhere.
            notifyDataSetChanged()
        }
        // Keeps the occupant on the row view for any code that reads the tag.
        holder.itemView.setTag(occupant)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OccupantHolder {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the layout params of item_occupants apply.
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_occupants, parent, false)
        return OccupantHolder(itemView)

    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs on the Filter's worker thread and only reads occupants. An empty query returns
             * the occupants list object itself. Otherwise a new list holds those whose full name
             * contains the query, compared in lower case: for example, the query "an" keeps "Ana
             * Ruiz". Occupants with no person or no name never match.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val filtered = if (charString.isEmpty()) {
                    occupants
                } else {
                    val filteredList = ArrayList<Passenger>()
                    for (occupant in occupants) {
                        if (occupant.person?.fullName?.toLowerCase()?.contains(charString.toLowerCase()) == true) {
                            filteredList.add(occupant)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            /**
             * Runs on the main thread. It replaces the shown list and redraws every row; a null
             * result keeps the previous list.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                if (filterResults.values != null) {
                    occupantListFiltered = filterResults.values as ArrayList<Passenger>
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Counts only the rows left after filtering.
     */
    override fun getItemCount(): Int {
        return occupantListFiltered.size
    }

    /**
     * Looks up the three views once per holder, so binding does no view search.
     */
    class OccupantHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_selectedAs: TextView = itemView.findViewById(R.id.tv_selectedAs)
        var cl_main: ConstraintLayout = itemView.findViewById(R.id.cl_main)
    }
}
