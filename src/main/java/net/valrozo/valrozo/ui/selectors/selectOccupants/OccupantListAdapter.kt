/*
 * Lists passengers in a RecyclerView whose rows can be swiped open to show a delete control, and
 * filters the list by name. occupants is the full list; occupantListFiltered is the list on
 * screen, which the filter replaces and whose size and items drive binding. Row taps go to
 * listener with the Passenger, and delete taps go to deleteListener with the person's id. Swiping
 * and tap forwarding are both enabled only when showDeleteOption is true. The base class's
 * mItemManger closes the other rows when one opens.
 */
package net.valrozo.valrozo.ui.selectors.selectOccupants

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout

import java.util.ArrayList

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Passenger

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

class OccupantListAdapter(
        val mContext: Context,
        val showDeleteOption: Boolean,
        private val occupants: ArrayList<Passenger>,
        private val listener: (Passenger) -> Unit,
        private val deleteListener: (String?) -> Unit
) : RecyclerSwipeAdapter<OccupantListAdapter.OccupantHolder>(), Filterable {

    /**
     * Starts as the same list object as occupants, so until a filter publishes, changes made to
     * occupants show here too.
     */
    private var occupantListFiltered = occupants

    /**
     * Tells the swipe base class which view in each row is the SwipeLayout it opens and closes.
     */
    override fun getSwipeLayoutResourceId(i: Int): Int {
        return R.id.sl_main
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OccupantHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_occupants_list, parent, false)
        return OccupantHolder(v)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: OccupantHolder, i: Int) {
        val passenger = occupantListFiltered[i]
        holder.tv_name.text = mContext.resources.getString(R.string.persons_name, passenger.personName)
        // Joins the formatted age string and the street with " - ", for example the age text
        // followed by " - " and then the street.
        holder.tv_ageNStreet.text = "${String.format(mContext.getString(R.string.age), passenger.personAge)} - ${passenger.street}"

        // Bottom Layer
        holder.sl_main.setShowMode(SwipeLayout.ShowMode.LayDown)
        holder.sl_main.setSwipeEnabled(showDeleteOption)
        // When one row opens, every other open row is closed, so at most one row shows its delete
        // control.
        holder.sl_main.addSwipeListener(object : com.daimajia.swipe.SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout) {
                mItemManger.closeAllExcept(layout)
            }
        })

        // The id passed on may be null. All rows are closed after the callback.
        holder.fl_delete.setOnClickListener {
            deleteListener.invoke(passenger.personId)
            mItemManger.closeAllItems()
        }

        holder.cl_main.setOnClickListener {
            // Taps are forwarded only when deleting is allowed. Otherwise rows do nothing on tap.
            if (showDeleteOption) {
                listener.invoke(passenger)
            }
        }

        //Binding data
        holder.itemView.tag = passenger
        // Ties this view to position i, so the item manager keeps the open or closed state with
        // the position when views are recycled.
        mItemManger.bindView(holder.itemView, i)
    }

    override fun getItemCount(): Int {
        return occupantListFiltered.size
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query brings back the full occupants list itself, not a copy.
                val filtered = if (charString.isEmpty()) {
                    occupants
                } else {
                    val filteredList = ArrayList<Passenger>()
                    for (occupant in occupants) {
                        // The match is a case-insensitive substring test on the first or the last
                        // name, and a null name never matches. For example, the query "an" matches
                        // first name "Anna" and also last name "Grant".
                        if (occupant.person?.firstName?.toLowerCase()?.contains(charString.toLowerCase()) == true ||
                                occupant.person?.lastName?.toLowerCase()?.contains(charString.toLowerCase()) == true) {
                            filteredList.add(occupant)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                val values = filterResults.values
                // A null result keeps the current list, but the view is still refreshed.
                if (values != null) {
                    occupantListFiltered = values as ArrayList<Passenger>
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Holds the views of one item_occupants_list row, looked up once per holder. tv_ageNStreet is
     * bound to the tv_ageNAddress view.
     */
    class OccupantHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val tv_ageNStreet: TextView = itemView.findViewById(R.id.tv_ageNAddress)
        val cl_main: ConstraintLayout = itemView.findViewById(R.id.cl_main)
        val sl_main: SwipeLayout = itemView.findViewById(R.id.sl_main)
        val fl_delete: FrameLayout = itemView.findViewById(R.id.fl_delete)
    }

}
