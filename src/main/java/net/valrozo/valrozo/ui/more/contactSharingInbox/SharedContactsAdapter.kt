/*
 * Shows shared contacts as swipeable rows, with the sender's name or email under each contact's
 * full name. The constructor list feeds a second filtered list, which is the only list the binding
 * and count methods read. getFilter swaps that filtered list and then refreshes the view. Tapping
 * a row passes the contact to listener. Tapping the delete area passes the contact's id to
 * deleteListener and closes all open rows.
 */
package net.valrozo.valrozo.ui.more.contactSharingInbox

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

import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.SharedContact

class SharedContactsAdapter(val mContext: Context, private val sharedContact: ArrayList<SharedContact>, private val listener: (SharedContact) -> Unit, private val deleteListener: (String) -> Unit)
    : RecyclerSwipeAdapter<SharedContactsAdapter.SharedContactHolder>(), Filterable {
    /**
     * This starts as the same list instance as sharedContact, so the full list shows until a
     * filter is published.
     */
    private var SharedContactListFiltered : ArrayList<SharedContact> = sharedContact

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharedContactHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_shared_contact, parent, false)
        return SharedContactHolder(view)
    }

    override fun onBindViewHolder(holder: SharedContactHolder, i: Int) {

        // i indexes the filtered list, so the same position can hold a different contact after
        // filtering.
        val contact = SharedContactListFiltered[i]

        var sendersName: String?

        //Sender's name, falling back to the sender's e-mail
        sendersName = contact.fromUser?.subscriber?.name
        // Both null and blank names fall back to the email.
        if (sendersName.isNullOrBlank()) {
            sendersName = contact.fromUser?.subscriber?.email
        }

        //Setting items of the shared contact
        holder.tv_name.text = contact.contact?.person?.getFullName()
        holder.tv_from.text = String.format(mContext.getString(R.string.fromContact), sendersName)

        //handling swipe to delete
        holder.sl_main.showMode = SwipeLayout.ShowMode.LayDown
        // Opening one row closes every other row, so at most one delete area is visible.
        holder.sl_main.addSwipeListener(object : SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout?) {
                mItemManger.closeAllExcept(layout)
            }
        })
        holder.fl_delete.setOnClickListener {
            // Only the id is passed on, and this adapter removes nothing from its own lists.
            deleteListener.invoke(contact.id)
            mItemManger.closeAllItems()
        }

        //Setting onClickListener on the shared contact
        holder.cl_main.setOnClickListener{
            listener.invoke(contact)
        }

        holder.itemView.tag = contact

        // The swipe item manager restores this position's open or closed state on the recycled
        // view.
        mItemManger.bindView(holder.itemView, i)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query returns the unfiltered list instance itself, not a copy.
                val filtered = if (charString.isEmpty()) sharedContact else {
                    val filteredList = ArrayList<SharedContact>()
                    sharedContact.forEach {
                        // First and last names match a case-insensitive substring, but the middle
                        // name needs a case-insensitive exact match. For example, "an" matches
                        // first name "Anna" but not middle name "Ann". Null names never match.
                        if (it.contact?.person?.firstName?.toLowerCase()?.contains(charString.toLowerCase()) == true
                                || it.contact?.person?.lastName?.toLowerCase()?.contains(charString.toLowerCase()) == true
                                || it.contact?.person?.middleName?.toLowerCase() == charString.toLowerCase()) {
                            filteredList.add(it)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // When values is null, the previous list stays, but the view is still refreshed.
                if (filterResults.values != null) {
                    SharedContactListFiltered = filterResults.values as ArrayList<SharedContact>
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return SharedContactListFiltered.size
    }

    override fun getSwipeLayoutResourceId(position: Int): Int {
        // This is the view id of the SwipeLayout in each row that the swipe adapter manages.
        return R.id.sl_main
    }

    class SharedContactHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        val cl_main: ConstraintLayout = itemView.findViewById(R.id.cl_main)
        val sl_main: SwipeLayout = itemView.findViewById(R.id.sl_main)
        val fl_delete: FrameLayout = itemView.findViewById(R.id.fl_delete)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_from: TextView = itemView.findViewById(R.id.tv_from)

    }
}
