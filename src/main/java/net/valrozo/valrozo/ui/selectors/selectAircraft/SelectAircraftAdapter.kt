/*
 * Shows a list of aircraft in which the currently selected one is drawn in bold, and lets the list
 * be narrowed by a search string. A text query goes through getFilter(): performFiltering builds
 * the matching subset from the full aircraftList. publishResults then swaps aircraftListFiltered,
 * which is the list that getItemCount and onBindViewHolder read. Tapping a tail number stores that
 * aircraft in selectedAircraft, redraws every row and then fires onItemClicked, so the callback
 * can read the new selection.
 */
package net.valrozo.valrozo.ui.selectors.selectAircraft

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import net.valrozo.valrozo.R_2
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft

class SelectAircraftAdapter(private val aircraftList: ArrayList<Aircraft>, selectedAircraft: Aircraft?,
                            private val onItemClicked: () -> Unit) : RecyclerView.Adapter<SelectAircraftAdapter.AircraftHolder>(),
        Filterable {

    /**
     * Readable from outside but changed only by the constructor and by row taps.
     */
    var selectedAircraft: Aircraft? = null
        private set

    private var aircraftListFiltered = ArrayList<Aircraft>()

    class AircraftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_tailNumber: TextView = itemView.findViewById(R_2.id.tv_name)
        var tv_model: TextView = itemView.findViewById(R_2.id.tv_extra)
    }

    init {
        // Until the first filter runs, the filtered list is the very same ArrayList instance as
        // aircraftList.
        this.aircraftListFiltered = aircraftList
        this.selectedAircraft = selectedAircraft
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val charString = charSequence.toString()
                val filtered = if (charString.isEmpty()) {
                    // An empty query hands back the full source list itself, not a copy.
                    aircraftList
                } else {
                    val filteredList = ArrayList<Aircraft>()
                    for (row in aircraftList) {
                        // The match is a case-insensitive substring test on decalNumber, not on
                        // the tail number that is shown; for example, query "ab" matches decal
                        // "XAB-12". A null decalNumber throws NullPointerException here.
                        if (row.decalNumber!!.lowercase(Locale.getDefault()).contains(charString.lowercase(Locale.getDefault()))) {
                            filteredList.add(row)
                        }
                    }
                    filteredList
                }
                val filteredResults = Filter.FilterResults()
                filteredResults.values = filtered
                return filteredResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
                filterResults.values?.let {
                    aircraftListFiltered = it as ArrayList<Aircraft>
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AircraftHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R_2.layout.item_single_selection, parent, false)

        return AircraftHolder(itemView)
    }


    override fun onBindViewHolder(holder: AircraftHolder, position: Int) {
        val aircraft = aircraftListFiltered[position]

        // The id comparison is case-sensitive; with no selection, the right-hand side is null.
        if (aircraft.id.equals(selectedAircraft?.id, ignoreCase = false)) {
            holder.tv_tailNumber.setTypeface(null, Typeface.BOLD)
        } else {
            holder.tv_tailNumber.setTypeface(null, Typeface.NORMAL)
        }
        holder.tv_tailNumber.text = aircraft.tailNumber
        holder.tv_model.text = aircraft.model

        // Only the tail-number text is clickable; notifyDataSetChanged rebinds all rows so the
        // previously bold row goes back to normal.
        holder.tv_tailNumber.setOnClickListener {
            selectedAircraft = aircraft
            notifyDataSetChanged()
            onItemClicked.invoke()
        }

        // The row's tag carries the bound Aircraft object.
        holder.itemView.tag = aircraft

    }

    override fun getItemCount(): Int {
        return aircraftListFiltered.size
    }
}
