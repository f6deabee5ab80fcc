/*
 * RecyclerView adapter that shows ActivityList entries, with an optional single header view placed
 * at position 0. When the header is present, every position shifts by one. getItemCount adds one
 * row, getItemViewType marks row 0 as the header type, and getRealPosition subtracts one before
 * infoLists is indexed or a click is reported. addData appends only entries that are not already
 * in the list, then redraws everything.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.home.bean.ActivityList
import com.bralario.util.ImageViewUtils
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

class RvIndexAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onRvItemClickListener: OnRvItemClickListener? = null
    /**
     * The backing list can be set to null through setInfoLists. The count then drops to zero, or
     * to one with a header, and binding skips image loading.
     */
    var infoLists: ArrayList<ActivityList>? = arrayListOf()
    @JvmName("setInfoListsFn") fun setInfoLists(infoLists: ArrayList<ActivityList>?) { this.infoLists = infoLists }
    /**
     * The two view type values only need to differ from each other, because getItemViewType
     * returns one or the other.
     */
    val ITEM_VIEWTYPE_HEADER = 0x1b0
    val ITEM_VIEWTYPE_ITEMS = 0x7b
    val TAG = "RvIndexAdapter"
    var headerView: View? = null

    fun setOnRvItemClickListener(onItemClickListener: OnRvItemClickListener) {
        this.onRvItemClickListener = onItemClickListener
    }

    fun setHeadView(headerView: View) {
        LogUtils.d("RvindexAdapter", "setheadview" + headerView)
        this.headerView = headerView
        // The header is announced as a row inserted at 0, so the existing rows shift down instead
        // of being fully rebound.
        notifyItemInserted(0)
    }

    fun addData(datas: List<ActivityList>) {
        for (data in datas) {
            // contains relies on ActivityList equality, so duplicates are skipped. If infoLists is
            // null, the comparison yields null rather than false, so nothing is added.
            if (infoLists?.contains(data) == false) {
                infoLists?.add(data)
            }
        }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header holder is only built when headerView exists; otherwise the item layout is
        // inflated.
        if (headerView != null && viewType == ITEM_VIEWTYPE_HEADER)
            return HeaderViewHolder(headerView!!)

        var view = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_lv_home_item, viewGroup, false)

        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        // For example, five entries plus a header give six rows.
        return if (headerView == null) {
            infoLists?.size ?: 0
        } else {
            (infoLists?.size ?: 0) + 1
        }
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == ITEM_VIEWTYPE_HEADER) {
            return
        } else if (infoLists != null) {
            // Layout row 3 with a header reads infoLists[2]. Entries whose ActivityMiddlePhoto is
            // null get no showImage call.
            val activityMiddlePhoto = infoLists?.get(getRealPosition(viewHolder))?.ActivityMiddlePhoto
            if (activityMiddlePhoto != null) {
                ImageViewUtils.showImage(
                    viewHolder.itemView.context, viewHolder.itemView.findViewById<ImageView>(R.id.iv_home_item),
                    activityMiddlePhoto, R.drawable.icon_placeholder, R.drawable.icon_placeholder
                )
            }
        }
        /**
         * The header returns early above, so it never receives this listener and never reports the
         * -1 that row 0 would map to.
         */
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The index is computed when the click happens, from the holder's current layout
                // position, not from the bind-time position.
                onRvItemClickListener?.onItemClick(getRealPosition(viewHolder))
            }
        })
    }

    fun getRealPosition(holder: RecyclerView.ViewHolder): Int {
        val position = holder.getLayoutPosition()
        return if (headerView == null) position else position - 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (headerView != null && position == 0) ITEM_VIEWTYPE_HEADER else ITEM_VIEWTYPE_ITEMS
    }
}
