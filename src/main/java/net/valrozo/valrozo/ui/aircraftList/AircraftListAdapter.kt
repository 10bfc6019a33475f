/*
 * Shows aircraft as swipeable RecyclerView rows, each with a warning icon when the aircraft fails
 * a validation check, and filters them by tail number or call sign. The filter replaces
 * aircraftListFiltered and notifies the adapter, and onBindViewHolder then reads rows by position
 * from that list. Row taps report the aircraft with its index in the full list, and the delete
 * button passes its id to deleteListener. Tapping the warning icon slides the details out to show
 * the warning text, and each holder's CountDownTimer slides them back after 2.7 seconds.
 */
package net.valrozo.valrozo.ui.aircraftList

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SimpleSwipeListener
import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import java.util.Locale
import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Aircraft

class AircraftListAdapter(
    val mContext: Context,
    private val aircraftList: ArrayList<Aircraft>,
    private val listener: (Aircraft, Int) -> Unit,
    private val deleteListener: (id: String) -> Unit
) : RecyclerSwipeAdapter<AircraftListAdapter.AircraftHolder>(), Filterable {

    /**
     * Every adapter position indexes this list. It starts as the same instance as aircraftList,
     * not a copy, and an empty filter query points it back at that instance.
     */
    private var aircraftListFiltered: ArrayList<Aircraft>

    init {
        this.aircraftListFiltered = aircraftList
    }


    override fun onBindViewHolder(holder: AircraftHolder, position: Int) {
        val aircraft = aircraftListFiltered[position]
        // A recycled holder may still have its details slid out from the row it showed before.
        // Calling onFinish slides them back, fades the text and cancels the timer, so the new row
        // does not inherit that state.
        if (holder.isCDTrunning) {
            holder.cdt.onFinish()
            holder.tv_info.setText("")
            holder.tv_info.setTextColor(mContext.resources.getColor(R.color.primaryTextColor))
        }

        holder.tailNumberTextView.text = aircraft.tailNumber
        holder.callSignTextView.text = aircraft.callSign

        // The icon and text are reset on every bind because holders are reused, so a warning from
        // a previous aircraft would otherwise stay visible.
        holder.iv_info.visibility = View.INVISIBLE
        holder.tv_info.setText("")
        // Each failed check overwrites the info text, so the last failing one is shown
        if (!aircraft.isDecalNumberValid())
        {
            holder.iv_info.visibility = View.VISIBLE
            holder.tv_info.setText(mContext.getString(R.string.invalidCBPDecal))
        }
        aircraft.tailNumber?.let {
            // A length of 1 fails this check, so "N" is flagged and "N1" passes. A null tail
            // number also shows the same warning through the run branch.
            if (it.isEmpty() || aircraft.tailNumber!!.length <= 1) {
                holder.iv_info.visibility = View.VISIBLE
                holder.tv_info.setText(mContext.getString(R.string.invalidTailNUmber))
            }
        } ?: kotlin.run {
            holder.iv_info.visibility = View.VISIBLE
            holder.tv_info.setText(mContext.getString(R.string.invalidTailNUmber))
        }

        aircraft.callSign?.let {
            // Call signs need at least four characters, so "ABC" is flagged and "ABCD" passes.
            if (it.isEmpty() || aircraft.callSign!!.length <= 3) {
                holder.iv_info.visibility = View.VISIBLE
                holder.tv_info.setText(mContext.getString(R.string.invalidCallSign))
            }
        } ?: kotlin.run {
            holder.iv_info.visibility = View.VISIBLE
            holder.tv_info.setText(mContext.getString(R.string.invalidCallSign))
        }

        if (!aircraft.hasOperator()) {
            holder.iv_info.visibility = View.VISIBLE
            holder.tv_info.setText(mContext.getString(R.string.missingOperator))
        }

        if (!aircraft.hasOwner()) {
            holder.iv_info.visibility = View.VISIBLE
            holder.tv_info.setText(mContext.getString(R.string.missingOwner))
        }

        aircraft.model?.let {
            if (it.isEmpty() || aircraft.model!!.length <= 1) {
                holder.iv_info.visibility = View.VISIBLE
                holder.tv_info.setText(mContext.getString(R.string.invalidModel))
            }
        } ?: kotlin.run {
            holder.iv_info.visibility = View.VISIBLE
            holder.tv_info.setText(mContext.getString(R.string.invalidModel))
        }

        aircraft.color?.let {
            if (it.isEmpty() || aircraft.color!!.length <= 1) {
                holder.iv_info.visibility = View.VISIBLE
                holder.tv_info.setText(mContext.getString(R.string.invalidColor))
            }
        } ?: kotlin.run {
            holder.iv_info.visibility = View.VISIBLE
            holder.tv_info.setText(mContext.getString(R.string.invalidColor))
        }


        // Slides the details out to reveal the info text, or back in if already hidden
        holder.iv_info.setOnClickListener {
            // Alpha below 1 means the details are out or still sliding out, so a second tap
            // restores them early. Otherwise the timer starts, and its onFinish brings the details
            // back after 2700 ms.
            if (holder.cl_details.alpha < 1) {
                holder.cdt.onFinish()
            } else {
                holder.cdt.start()
                holder.cl_details.animate().translationX(holder.cl_details.width.toFloat()).alpha(0F).start()
                holder.tv_info.animate().alphaBy(0F).alpha(1F).start()
            }
        }

        holder.cl_main.setOnClickListener {
            // This passes the position in the unfiltered list, not the adapter position. indexOf
            // returns the first equal element, or -1 if it is absent.
            listener(aircraft, aircraftList.indexOf(aircraft))
        }

        holder.sl_main.showMode = SwipeLayout.ShowMode.LayDown
        // When one row opens, the item manager closes every other row, so at most one row stays
        // swiped open.
        holder.sl_main.addSwipeListener(object : SimpleSwipeListener() {
            override fun onOpen(layout: SwipeLayout?) {
                mItemManger.closeAllExcept(layout)
            }
        })

        holder.fl_delete.setOnClickListener {
            // Open rows are closed before the callback runs, so none stays open over a list that
            // deleteListener may change.
            mItemManger.closeAllItems()
            deleteListener(aircraft.id)
        }

        holder.itemView.tag = aircraft
        // This hands the row to the swipe library's item manager, which tracks the open or closed
        // state by position.
        mItemManger.bindView(holder.itemView, position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AircraftHolder {
        return AircraftHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_aircraft, parent, false))
    }

    class AircraftHolder : RecyclerView.ViewHolder {
        val tailNumberTextView: TextView
        val callSignTextView: TextView
        val cl_details: ConstraintLayout
        val cl_main: ConstraintLayout
        val tv_info: TextView
        val iv_info: ImageView
        val sl_main: SwipeLayout
        val fl_delete: FrameLayout

        /**
         * Each tick sets this to true and onFinish sets it back to false. onBindViewHolder reads
         * it to decide whether a recycled row needs resetting.
         */
        var isCDTrunning = false

        constructor(itemView: View) : super(itemView) {
            tailNumberTextView = itemView.findViewById(R.id.tailNumberTextView)
            callSignTextView = itemView.findViewById(R.id.callSignTextView)
            cl_details = itemView.findViewById(R.id.cl_details)
            cl_main = itemView.findViewById(R.id.cl_main)
            tv_info = itemView.findViewById(R.id.tv_info)
            iv_info = itemView.findViewById(R.id.iv_info)
            sl_main = itemView.findViewById(R.id.sl_main)
            fl_delete = itemView.findViewById(R.id.fl_delete)
        }

        /**
         * The timer counts 2700 ms in 100 ms ticks. onFinish also serves as a manual reset, and
         * its cancel call stops the countdown when it runs early.
         */
        val cdt = object : CountDownTimer(2700, 100) {
            override fun onFinish() {
                cl_details.animate().translationXBy(cl_details.width.toFloat()).translationX(0F).alpha(1F).start()
                tv_info.animate().alphaBy(1F).alpha(0F).start()
                isCDTrunning = false
                this.cancel()
            }

            override fun onTick(millisUntilFinished: Long) {
                isCDTrunning = true
            }

        }

    }

    /**
     * Tells the swipe library which view in item_aircraft is the SwipeLayout for each row.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int {
        return R.id.sl_main
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // Matching is a case-insensitive substring test on the tail number or the call
                // sign, and a null field never matches. For example, "ab" matches call sign
                // "XAB12".
                val filtered = if (charString.isEmpty()) aircraftList else {
                    val filteredList = ArrayList<Aircraft>()
                    aircraftList.forEach { aircraft ->
                        if (aircraft.tailNumber?.lowercase(Locale.getDefault())?.contains(charString.lowercase(Locale.getDefault())) == true || aircraft.callSign?.lowercase(Locale.getDefault())?.contains(charString.lowercase(Locale.getDefault())) == true) {
                            filteredList.add(aircraft)
                        }
                    }
                    filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Null values leave the current list in place, and the cast expects an ArrayList.
                // notifyDataSetChanged then rebinds every visible row against the new list.
                filterResults.values?.let { aircraftListFiltered = it as ArrayList<Aircraft> }
                notifyDataSetChanged()
            }
        }
    }



    override fun getItemCount(): Int {
        // The filtered size is used so that positions stay within aircraftListFiltered.
        return aircraftListFiltered.size
    }
}
