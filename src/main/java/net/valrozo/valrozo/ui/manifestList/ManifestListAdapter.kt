/*
 * Backs a swipeable RecyclerView of manifests with name filtering, status badges and
 * scroll-triggered paging. The caller's full list is narrowed by getFilter into
 * manifestListFiltered, and the item count, view types and binding all read that narrowed list.
 * Each bound row shows the name, route and a date, then a status line whose icon and colour come
 * from the expired, sent and submission-error flags. Tapping the info icon briefly swaps the
 * details for the status text. Row taps and delete taps go to the two callbacks, and scrolling
 * asks the OnLoadMoreListener for more until setLoaded clears isLoading.
 */
package net.valrozo.valrozo.ui.manifestList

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

import net.valrozo.valrozo.R
import net.valrozo.valrozo.data.remote.response.pojo.model.Manifest
import net.valrozo.valrozo.utils.OnLoadMoreListener
import net.valrozo.valrozo.utils.Preferences
import net.valrozo.valrozo.utils.TimeAgo
import net.valrozo.valrozo.utils.WrapContentLinearLayoutManager

class ManifestListAdapter(
    val mContext: Context,
    private val rv_manifest: androidx.recyclerview.widget.RecyclerView,
    private val manifests: ArrayList<Manifest>,
    private val listener: (Manifest, Int) -> Unit,
    private val deleteListener: (String) -> Unit
) : RecyclerSwipeAdapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>(), Filterable {

    // Pagination Variables
    private val VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    private var onLoadMoreListener: OnLoadMoreListener? = null
    var isLoading: Boolean = false
        private set
    /**
     * Added to the last visible position before comparing with the item count. For example, with
     * 20 items and position 5 last visible, 20 <= 100005, so more is requested.
     */
    private val visibleThreshold = 100000
    /**
     * Both stay null until the first onScrolled, which sets them before reading them.
     */
    private var lastVisibleItem: Int? = null
    private var totalItemCount: Int? = null
    private val layoutManager: WrapContentLinearLayoutManager

    /**
     * Starts as the same list object as manifests, so changes the caller makes to manifests show
     * here until a filter result replaces it.
     */
    private var manifestListFiltered: ArrayList<Manifest> = manifests

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                // Matching lowercases both sides, so the query "Ab" matches the name "Tabby".
                // Manifests with a null name never match.
                val charString = charSequence.toString()
                val textLenght = charString.length
                val filtered = if (textLenght == 0) {
                    // An empty query returns the caller's list itself rather than a copy.
                    manifests
                } else {
                    val filteredList = arrayListOf<Manifest>()
                    for (manifest in manifests) {
                        if (manifest.name?.lowercase()
                                ?.contains(charString.lowercase(), ignoreCase = false) == true
                        ) {
                            filteredList.add(manifest)
                        }
                    }
                    filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: Filter.FilterResults
            ) {
                // Null values keep the previous filtered list, but the list still refreshes.
                if (filterResults.values != null) {
                    manifestListFiltered = filterResults.values as ArrayList<Manifest>
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return manifestListFiltered.size
    }

    // An entry with an empty id is the loading placeholder
    override fun getItemViewType(i: Int): Int {
        // Placeholder entries live in the same list, so they count toward getItemCount and can
        // match a filter.
        return if (manifestListFiltered[i].id.equals("")) VIEW_TYPE_LOADING else VIEW_TYPE_ITEM
    }

    override fun getSwipeLayoutResourceId(i: Int): Int {
        return R.id.sl_main
    }

    private inner class LoadingViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        fun bind() {}
    }

    class ManifestHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
        val airportTextView: TextView = itemView.findViewById(R.id.airportTextView)
        val dateTextView: TextView = itemView.findViewById(R.id.dateTextView)
        val iv_info: ImageView = itemView.findViewById(R.id.iv_info)
        val tv_info: TextView = itemView.findViewById(R.id.tv_info)
        val cl_details: ConstraintLayout = itemView.findViewById(R.id.cl_details)
        val cl_main: ConstraintLayout = itemView.findViewById(R.id.cl_main)
        val sl_main: SwipeLayout = itemView.findViewById(R.id.sl_main)
        val fl_delete: FrameLayout = itemView.findViewById(R.id.fl_delete)
        /**
         * The timer runs for 2.7 s with 100 ms ticks. onTick marks it running, and onFinish slides
         * cl_details back to x 0 at full opacity, fades tv_info out and stops the timer.
         */
        val cdt = object : CountDownTimer(2700, 100) {
            override fun onFinish() {
                cl_details.animate().translationXBy(cl_details.width.toFloat()).translationX(0F)
                    .alpha(1F).start()
                tv_info.animate().alphaBy(1F).alpha(0F).start()
                isCDTrunning = false
                cancel()
            }

            override fun onTick(l: Long) {
                isCDTrunning = true
            }
        }
        var isCDTrunning = false

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is ManifestHolder) {
            val manifest = manifestListFiltered[i]
            // Holders are recycled, and a row bound earlier to a sent manifest had swiping turned
            // off, so swiping is re-enabled before the flags are checked.
            holder.sl_main.setSwipeEnabled(true)
            // A timer still running from a previous bind is finished at once, so the reused row
            // shows its details instead of a stale status line.
            if (holder.isCDTrunning) {
                holder.cdt.onFinish()
                holder.tv_info.text = ""
                holder.tv_info.setTextColor(mContext.resources.getColor(R.color.primaryTextColor))
            }
            holder.nameTextView.text = manifest.name
            holder.airportTextView.text = manifest.getRoute(mContext)
            // When the user setting is on, the row shows the readable created date. Otherwise it
            // shows time relative to the combined departure date and time.
            if (Preferences.getBoolean(
                    mContext, Preferences.getUserSettingString(
                        mContext, "PREF_USE_EXPLICIT_DATES"
                    ), false
                )
            ) holder.dateTextView.text = manifest.readableCreatedDate
            else holder.dateTextView.text = TimeAgo.covertTimeToText(manifest.combinedDepartureDateTime)

            holder.iv_info.setImageResource(R.drawable.ic_saved)
            holder.tv_info.text = mContext.resources.getString(R.string.ready)
            holder.tv_info.setTextColor(mContext.resources.getColor(R.color.Gray))
            // Later checks overwrite earlier ones, so a submission error beats sent, and sent
            // beats expired. A manifest that is both sent and in error shows the error badge, but
            // swiping stays off. A null isExpired throws here.
            if (manifest.isExpired!!) {
                holder.iv_info.setImageResource(R.drawable.ic_info_red)
                holder.tv_info.text =
                    String.format(
                        mContext.resources.getString(R.string.expiredAgo),
                        manifest.expiredAgoString
                    )
                holder.tv_info.setTextColor(mContext.resources.getColor(R.color.Red))
            }
            if (manifest.isSent) {
                holder.iv_info.setImageResource(R.drawable.ic_sent)
                holder.tv_info.text =
                    String.format(
                        mContext.resources.getString(R.string.sentAgo),
                        manifest.sentAgoString
                    )
                holder.tv_info.setTextColor(mContext.resources.getColor(R.color.Green))
                holder.sl_main.setSwipeEnabled(false)
            }
            if (manifest.isSubmissionError) {
                holder.iv_info.setImageResource(R.drawable.ic_error_red)
                holder.tv_info.text = mContext.resources.getString(R.string.submissionError)
                holder.tv_info.setTextColor(mContext.resources.getColor(R.color.Red))
            }

            holder.iv_info.setOnClickListener {
                // Details below full opacity mean the status is already showing, so a second tap
                // restores the details early.
                if (holder.cl_details.alpha < 1.0F) {
                    holder.cdt.onFinish()
                } else {
                    // Starting the timer schedules the automatic restore about 2.7 s after the
                    // details slide right by their own width and tv_info fades in.
                    holder.cdt.start()
                    holder.cl_details.animate()
                        .translationX(holder.cl_details.width.toFloat()).alpha(0F).start()
                    holder.tv_info.animate().alphaBy(0F).alpha(1F).start()
                }
            }

            holder.sl_main.showMode = SwipeLayout.ShowMode.LayDown
            holder.sl_main.addSwipeListener(object : SimpleSwipeListener() {
                override fun onOpen(layout: SwipeLayout?) {
                    // Opening one row closes every other open row through the swipe item manager.
                    mItemManger.closeAllExcept(layout)
                }
            })
            holder.fl_delete.setOnClickListener {
                // The id is captured at bind time. All rows are closed after the delete callback
                // returns.
                deleteListener(manifest.id)
                mItemManger.closeAllItems()
            }
            holder.cl_main.setOnClickListener {
                // The index comes from the full manifests list, so it can differ from the adapter
                // position i while a filter is active.
                listener(manifest, manifests.indexOf(manifest))
            }

            holder.itemView.tag = manifest
            // Lets the swipe item manager track the open or closed state of this position.
            mItemManger.bindView(holder.itemView, i)
        } else if (holder is LoadingViewHolder) {
            holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {

        // The scroll listener is registered on rv_manifest from inside onCreateViewHolder.
        rv_manifest.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: androidx.recyclerview.widget.RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)

                totalItemCount = layoutManager.itemCount
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // isLoading is set only after onLoadMore returns, so setLoaded must come later,
                // for example when the next page arrives. A call made inside onLoadMore would be
                // overwritten.
                if (!isLoading && totalItemCount!! <= lastVisibleItem!! + visibleThreshold) {
                    onLoadMoreListener?.onLoadMore()
                    setLoading()
                }
            }
        })

        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than VIEW_TYPE_ITEM gets the loading layout.
        return if (i == VIEW_TYPE_ITEM) {
            val view = inflater.inflate(R.layout.item_manifest, parent, false)
            ManifestHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_loading, parent, false)
            LoadingViewHolder(view)
        }
    }

    fun setLoaded() {
        isLoading = false
    }

    fun setLoading() {
        isLoading = true
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    init {
        // rv_manifest must already have a WrapContentLinearLayoutManager attached when the adapter
        // is built, or this cast throws.
        this.layoutManager = rv_manifest.layoutManager as WrapContentLinearLayoutManager
    }

}
