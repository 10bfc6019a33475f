/*
 * Shows airports in a swipeable RecyclerView list, bolds the one matching the destination given at
 * construction, and narrows the rows by a query on code or city. Swiping a row open reveals a
 * delete button, and the item manager inherited from RecyclerSwipeAdapter is bound to each row by
 * position so it can close rows. Tapping a row passes its Airport to listener, and tapping delete
 * passes its id to deleteListener. The adapter itself changes neither the list nor the selection.
 */
package net.valrozo.valrozo.ui.selectors.selectDestination

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Airport

class SelectDestinationAdapter : RecyclerSwipeAdapter<SelectDestinationAdapter.DestinationHolder>, Filterable {

    val mContext: Context
    private var destinationListFiltered : ArrayList<Airport>
    private val listener: (airport: Airport) -> Unit
    private val deleteListener: (id: String) -> Unit
    private val destinations: ArrayList<Airport>
    /**
     * Fixed at construction, so tapping a row never moves the bold highlight.
     */
    private val selectedDestination : Airport

    constructor(
        context: Context,
        destinations: ArrayList<Airport>,
        destination: Airport,
        listener: (airport: Airport) -> Unit,
        deleteListener: (id: String) -> Unit) {
        mContext = context
        // Same list object as destinations until a filter result replaces it.
        this.destinationListFiltered = destinations
        this.destinations = destinations
        this.selectedDestination = destination
        this.listener = listener
        this.deleteListener = deleteListener
    }

    override fun onBindViewHolder(holder: DestinationHolder, position: Int) {
        val destination = destinationListFiltered[position]

        holder.tv_airportName.text = destination.code
        holder.tv_city.text = destination.city

        // Matching is by these four fields rather than by id, and a row is bold only when all four
        // equal the selected airport's.
        if(destination.code.equals(selectedDestination.code)
            && destination.city.equals(selectedDestination.city)
            && destination.state.equals(selectedDestination.state)
            && destination.countryId.equals(selectedDestination.countryId))
            holder.tv_airportName.setTypeface(null, Typeface.BOLD)
        else
            holder.tv_airportName.setTypeface(null, Typeface.NORMAL)

        holder.sl_main.showMode = SwipeLayout.ShowMode.LayDown
        holder.sl_main.addSwipeListener(object : SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout) {
                // Opening one row closes every other open row, so at most one delete button shows
                // at a time.
                mItemManger.closeAllExcept(layout)
            }
        })

        holder.fl_delete.setOnClickListener {
            deleteListener.invoke(destination.id)
            // Runs after the delete callback so that no row is left swiped open.
            mItemManger.closeAllItems()
        }

        holder.cl_main.setOnClickListener {
            listener.invoke(destination)
        }

        holder.itemView.tag = destination

        // Registers this row's swipe layout with the item manager under its position, which
        // closeAllExcept and closeAllItems above rely on.
        mItemManger.bindView(holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DestinationHolder {
        //inflate your layout and pass it to view holder
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_destination, parent, false)
        return DestinationHolder(view)
    }

    override fun getFilter() : Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query returns the full list itself. Otherwise an airport matches when
                // its lowercased code or city contains the lowercased query, so "par" matches the
                // city "Paris" even if the code lacks it. The code must be non-null, and the city
                // must be too whenever the code does not match.
                val filtered = if (charString.isEmpty()) {
                    destinations
                } else {
                    val filteredList = ArrayList<Airport>()
                    for (row in destinations) {
                        // code or city match condition
                        if (row.code!!.toLowerCase().contains(charString.toLowerCase()) ||
                            row.city!!.toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row)
                        }
                    }

                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                if(filterResults.values!=null)
                    destinationListFiltered = filterResults.values as ArrayList<Airport>
                notifyDataSetChanged()
            }
        }
    }
    override fun getItemCount(): Int {
        return destinationListFiltered.size
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        // Tells the swipe library which view in each row is the SwipeLayout; every position uses
        // the same id.
        return R.id.sl_main
    }


    class DestinationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_airportName: TextView = itemView.findViewById(R.id.tv_airportName)
        val tv_city : TextView = itemView.findViewById(R.id.tv_city)
        val cl_main : ConstraintLayout = itemView.findViewById(R.id.cl_main)

        val sl_main: SwipeLayout = itemView.findViewById<SwipeLayout>(R.id.sl_main)
        val fl_delete: FrameLayout = itemView.findViewById<FrameLayout>(R.id.fl_delete)

    }
}
