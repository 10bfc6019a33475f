/*
 * Shows a searchable, swipeable list of contacts, with each row warning about up to two of the
 * contact's documents that are expired or will expire soon. onCreateViewHolder inflates
 * item_person into a PersonHolder, and onBindViewHolder fills rows from PersonListFiltered, which
 * starts as the persons list itself and is replaced on each search. The Filter always searches the
 * full persons list, so an empty query brings every row back. Open and closed swipe state goes
 * through mItemManger from RecyclerSwipeAdapter, and each holder owns a CountDownTimer that slides
 * its info panel back to the details view.
 */
package net.valrozo.valrozo.ui.personList

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter

import java.util.Locale

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Contact
import net.valrozo.valrozo.data.remote.response.pojo.model.Document

class PersonListAdapter(
    val mContext: Context,
    private val persons: ArrayList<Contact>,
    private val listener: (Contact, Int) -> Unit,
    private val deleteListener: (String?) -> Unit
) :
    RecyclerSwipeAdapter<PersonListAdapter.PersonHolder>(), Filterable {

    /**
     * Starts as the same list object as persons; publishResults swaps it, and getItemCount and
     * onBindViewHolder index into it rather than into persons.
     */
    private var PersonListFiltered: ArrayList<Contact> = persons

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): PersonHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_person, parent, false)
        return PersonHolder(view)
    }

    override fun onBindViewHolder(holder: PersonHolder, position: Int) {
        val model = PersonListFiltered[position]
        // A recycled holder may still be showing the info panel from the row it held before, so
        // onFinish restores the details view and cancels the timer before the new row is bound.
        if (holder.isCDTrunning) {
            holder.cdt.onFinish()
        }
        // Both texts and colours are reset because recycled views keep the previous row's values;
        // a row with no flagged document ends up with blank info lines.
        holder.tv_info.text = ""
        holder.tv_info.setTextColor(mContext.resources.getColor(R.color.primaryTextColor))
        holder.tv_info_2.text = ""
        holder.tv_info_2.setTextColor(mContext.resources.getColor(R.color.primaryTextColor))
        holder.nameTextView.text = mContext.resources.getString(
            R.string.persons_name,
            model.personName
        )
        holder.birthDateTextView.text = model.personBDate

        // Only the first two documents are checked, and getOrNull gives null when the list is
        // shorter, so a contact with one document leaves tv_info_2 blank.
        val personPassport = model.person?.documents?.getOrNull(0)
        val secondDocument = model.person?.documents?.getOrNull(1)
        var isAnyDocumentExpired = false
        var isAnyDocumentWillExpireSoon = false

        val personPassportStatus = personPassport?.expirationStatus
        // The second document's status is read only when it has an expiration; the first document
        // gets no such check.
        val secondDocumentStatus = if (secondDocument?.expiration != null) secondDocument.expirationStatus else null

        if (personPassportStatus == Document.ExpirationStatus.Expired) {
            holder.tv_info.text = String.format(
                mContext.resources.getString(R.string.isExpired),
                personPassport?.type?.name
            )
            holder.tv_info.setTextColor(mContext.resources.getColor(R.color.Red))
            isAnyDocumentExpired = true
        } else if (personPassportStatus == Document.ExpirationStatus.WillBeExpiredSoon) {
            // willBeExpired is filled with the type name first and expiringInDays second.
            holder.tv_info.text = String.format(
                mContext.resources.getString(R.string.willBeExpired),
                personPassport?.type?.name,
                personPassport!!.expiringInDays
            )
            holder.tv_info.setTextColor(mContext.resources.getColor(R.color.Yellow))
            isAnyDocumentWillExpireSoon = true
        }

        if (secondDocument?.expiration != null) {
            if (secondDocumentStatus == Document.ExpirationStatus.Expired) {
                holder.tv_info_2.text = String.format(
                    mContext.resources.getString(R.string.isExpired),
                    secondDocument.type?.name
                )
                holder.tv_info_2.setTextColor(mContext.resources.getColor(R.color.Red))
                isAnyDocumentExpired = true
            } else if (secondDocumentStatus == Document.ExpirationStatus.WillBeExpiredSoon) {
                holder.tv_info_2.text = String.format(
                    mContext.resources.getString(R.string.willBeExpired),
                    secondDocument.type?.name,
                    secondDocument.expiringInDays
                )
                holder.tv_info_2.setTextColor(mContext.resources.getColor(R.color.Yellow))
                isAnyDocumentWillExpireSoon = true
            }
        }

        // Red takes precedence over yellow, so an expired first document with a second document
        // expiring soon shows the red icon; INVISIBLE hides the icon but keeps its space in the
        // layout.
        if (isAnyDocumentExpired) {
            holder.iv_info.visibility = View.VISIBLE
            holder.iv_info.setImageResource(R.drawable.ic_info_red)
        } else {
            if (isAnyDocumentWillExpireSoon) {
                holder.iv_info.visibility = View.VISIBLE
                holder.iv_info.setImageResource(R.drawable.ic_info_yellow)
            } else {
                holder.iv_info.visibility = View.INVISIBLE
            }
        }

        // Slides the details aside to reveal the info text; the timer slides them back
        holder.iv_info.setOnClickListener {
            // Alpha below 1 means the details are hidden or fading out, so a second tap restores
            // them at once instead of waiting for the timer.
            if (holder.cl_details.alpha < 1.0f) {
                holder.cdt.onFinish()
            } else {
                // Starts the 2.7 second countdown, slides the details right by their own width
                // while fading them out, and fades the info panel in.
                holder.cdt.start()
                holder.cl_details.animate().translationX(holder.cl_details.width.toFloat()).alpha(0.0f).start()
                holder.ll_info.animate().alphaBy(0.0f).alpha(1.0f).start()
            }
        }

        holder.sl_main.setShowMode(SwipeLayout.ShowMode.LayDown)
        // Opening one row closes any other open rows.
        holder.sl_main.addSwipeListener(object : SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout) {
                mItemManger.closeAllExcept(layout)
            }
        })
        holder.fl_delete.setOnClickListener {
            // The contact id may be null and is passed as is; afterwards every swiped row is
            // closed.
            deleteListener.invoke(model.id)
            mItemManger.closeAllItems()
        }
        holder.cl_main.setOnClickListener {
            // The index comes from the full persons list, not the filtered position; if a search
            // shows only the third contact at position 0, the listener receives 2, and -1 if the
            // contact is not found.
            listener.invoke(model, persons.indexOf(model))
        }
        holder.itemView.tag = model
        // Registers the row with the swipe manager under its adapter position, so the open or
        // closed state follows the position.
        mItemManger.bindView(holder.itemView, position)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * The match is case-insensitive, uses the default locale, and looks for the query as a
             * substring of firstName or lastName; a contact with a null person never matches a
             * non-empty query.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                val filtered =
                    if (charString.isEmpty()) {
                        persons
                    } else {
                        val filteredList: ArrayList<Contact> = ArrayList()
                        for (row in persons) {
                            if (row.person?.firstName?.lowercase(Locale.getDefault())
                                    ?.contains(charString.lowercase(Locale.getDefault())) == true || row.person?.lastName?.lowercase(Locale.getDefault())
                                    ?.contains(charString.lowercase(Locale.getDefault())) == true
                            ) {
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
                if (filterResults.values != null) {
                    // Null values keep the current list, but the list is still redrawn.
                    PersonListFiltered = filterResults.values as ArrayList<Contact>
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return PersonListFiltered.size
    }

    /**
     * Every row uses the same swipe layout id, whatever the position.
     */
    override fun getSwipeLayoutResourceId(i: Int): Int {
        return R.id.sl_main
    }


    class PersonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val birthDateTextView: TextView = itemView.findViewById(R.id.birthDateTextView)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
        val tv_info_2: TextView = itemView.findViewById(R.id.tv_info_2)
        val iv_info: ImageView = itemView.findViewById(R.id.iv_info)
        val cl_details: ConstraintLayout = itemView.findViewById(R.id.cl_details)
        val cl_main: ConstraintLayout = itemView.findViewById(R.id.cl_main)
        val ll_info: LinearLayout = itemView.findViewById(R.id.ll_info)
        val sl_main: SwipeLayout = itemView.findViewById(R.id.sl_main)
        val fl_delete: FrameLayout = itemView.findViewById(R.id.fl_delete)
        /**
         * Set true on each tick and false in onFinish; onBindViewHolder reads it to decide whether
         * a reused holder needs resetting.
         */
        var isCDTrunning: Boolean = false
        /**
         * Runs for 2700 ms with ticks every 100 ms, so the info panel stays visible for about 2.7
         * seconds.
         */
        val cdt: CountDownTimer = object : CountDownTimer(2700, 100) {
            override fun onTick(millisUntilFinished: Long) {
                isCDTrunning = true
            }

            // Runs when the timer expires, and is also called directly on a second tap or on
            // rebind; cancel stops the countdown in those direct calls, and the animation returns
            // cl_details to translation 0 and full alpha while fading ll_info out.
            override fun onFinish() {
                cl_details.animate()
                    .translationXBy(cl_details.width.toFloat())
                    .translationX(0.0f)
                    .alpha(1.0f)
                    .start()
                ll_info.animate().alphaBy(1.0f).alpha(0.0f).start()
                isCDTrunning = false
                cancel()
            }
        }
    }
}
