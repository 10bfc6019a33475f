/*
 * Shows airports in a RecyclerView and narrows them by a search text. The visible list starts as
 * the full list. On each query the filter builds a new list, then publishes it to replace the
 * visible list and redraw every row. Binding and the item count both read the visible list, and a
 * tapped row passes its airport to the callback.
 */
package net.valrozo.valrozo.ui.more.authUSAirportList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport

/**
 * The airports list is read by the filter to build each result, while a separate reference holds
 * the list shown on screen.
 */
class AuthUSAPListAdapter(
    private val airports: ArrayList<Airport>,
    private val onItemClicked: (Airport) -> Unit
) : RecyclerView.Adapter<AuthUSAPListAdapter.AirportHolder>(), Filterable {

    /**
     * Member variables.
     */
    private var AirportListFiltered: ArrayList<Airport> = airports

    override fun onBindViewHolder(holder: AirportHolder, position: Int) {

        // Indexes the visible list, the same one getItemCount reports.
        val infoItem = AirportListFiltered[position]

        holder.tv_name.text = infoItem.name
        holder.tv_code.text = infoItem.code
        holder.tv_state.text = infoItem.state
        // Set again on every bind, so a recycled holder reports the airport it shows now.
        holder.itemView.setOnClickListener { onItemClicked(infoItem) }

        holder.itemView.tag = infoItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AirportHolder {
        return AirportHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_auth_us_airports, parent, false)
        )
    }

    override fun getFilter() = object : Filter() {

        override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {

            val charString = charSequence.toString()

            // An empty query restores the full list. Otherwise a row matches, ignoring case, when
            // name or code contains the query or state equals it, e.g. "ny" matches state "NY". A
            // null name, code or state throws here.
            val filtered = if (charString.isEmpty())
                airports
            else {

                val filteredList = ArrayList<Airport>()

                for (row in airports) {
                    if (
                        row.name!!.toLowerCase().contains(charString.toLowerCase())
                        || row.code!!.toLowerCase().contains(charString.toLowerCase())
                        || row.state!!.toLowerCase().equals(charString.toLowerCase())
                    )
                        filteredList.add(row)
                }

                filteredList
            }

            val filterResults = Filter.FilterResults()
            filterResults.values = filtered

            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {

            // Null results keep the current list; otherwise the new list replaces it.
            filterResults.values?.let { AirportListFiltered = it as ArrayList<Airport> }

            // Redraws all rows, since the new list may differ at any position.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = AirportListFiltered.size

    /**
     * Holder containing all Views of an item.
     */
    class AirportHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_code: TextView = itemView.findViewById(R.id.tv_code)
        var tv_state: TextView = itemView.findViewById(R.id.tv_state)
    }
}
