/*
 * Shows a swipeable list of contacts' company names, with a delete action per row and a name
 * filter. The full list passed to the constructor stays the source, while companyListFiltered
 * holds the rows on screen. performFiltering builds a subset on Filter's worker thread, and
 * publishResults swaps it in and redraws. Row taps send the contact and its index in the full list
 * to the caller's lambda. Delete taps send the contact id, and the inherited mItemManger tracks
 * which rows are swiped open.
 */
package net.valrozo.valrozo.ui.companyList

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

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

import net.valrozo.valrozo.R_2
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact

class CompanyListAdapter constructor(
    val mContext: Context,
    private val companies: ArrayList<Contact>,
    private val listener: (Contact, Int) -> Unit,
    private val deleteListener: (String?) -> Unit
): RecyclerSwipeAdapter<CompanyListAdapter.CompanyHolder>(), Filterable {

    private var companyListFiltered: ArrayList<Contact>

    init {
        // Starts as the same list object as companies, so an empty query later shows the full list
        // again.
        this.companyListFiltered = companies
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompanyHolder {
        val itemView: View = LayoutInflater.from(parent.context).inflate(R_2.layout.item_company, parent, false)
        return CompanyHolder(itemView)
    }

    override fun onBindViewHolder(holder: CompanyHolder, position: Int) {
        val contact = companyListFiltered.get(position)
        val contactUser = contact.company

        holder.nameTextView.text = contactUser?.name

        holder.sl_main.showMode = SwipeLayout.ShowMode.LayDown

        // Keep only one row swiped open at a time
        holder.sl_main.addSwipeListener(object : com.daimajia.swipe.SimpleSwipeListener() {
            override fun onOpen( layout: SwipeLayout?) {
                mItemManger.closeAllExcept(layout)
            }
        })

        holder.fl_delete.setOnClickListener(View.OnClickListener {
            // The adapter does not remove the row itself; the caller gets the possibly null id and
            // must update the data. Open rows are then closed.
            deleteListener.invoke(contact.id)
            mItemManger.closeAllItems()
        })

        holder.cl_main.setOnClickListener(View.OnClickListener {
            // The index is taken from the full list, not from the filtered position. With the
            // query "ac", row 0 may be the contact at index 3 in companies.
            listener.invoke(contact, companies.indexOf(contact))
        })

        holder.itemView.tag = contact
        // Registers this row with the swipe manager under its position, so its open or closed
        // state follows the row as views are recycled.
        mItemManger.bindView(holder.itemView, position)
    }

    override fun getItemCount(): Int {
        return companyListFiltered.size
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R_2.id.sl_main
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val filtered: ArrayList<Contact>
                // An empty query returns the full list object itself and builds no copy.
                if (charString.length == 0) {
                    filtered = companies
                } else {
                    val filteredList = ArrayList<Contact>()
                    for (row in companies) {
                        // This is a case-insensitive substring match, so "ac" matches "Acme".
                        // Contacts with a null company or name never match.
                        if (row.company?.name?.lowercase()?.contains(charString.lowercase()) == true) {
                            filteredList.add(row)
                        }
                    }
                    filtered = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                if (filterResults.values != null) {
                    // A null result keeps the previous list, but every row is still redrawn.
                    companyListFiltered = filterResults.values as ArrayList<Contact>
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Looks up the row's views once per inflated layout, and onBindViewHolder reuses them.
     */
    class CompanyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById(R_2.id.nameTextView)
        val cl_main: ConstraintLayout = itemView.findViewById(R_2.id.cl_main)
        val sl_main: SwipeLayout = itemView.findViewById(R_2.id.sl_main)
        val fl_delete: FrameLayout = itemView.findViewById(R_2.id.fl_delete)
    }

}
