/*
 * Shows a list of strings as tappable rows, with each string in the row's tv_time text view, and
 * passes the tapped row's position to onRvItemClickListener. isOnlyShowNumber picks the text
 * colour. When it is true, every row is black. When it is false, the row at position 0 is
 * orange-red and the others are black.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvTablewaretBottomDialogAdapter(
    var timeArrayList: ArrayList<String>,
    var isOnlyShowNumber: Boolean//只展示数字
) : RecyclerView.Adapter<RvTablewaretBottomDialogAdapter.ViewHolder>() {

    /**
     * Optional. The click handler reads it at tap time, so it can be set before or after binding.
     * While it is null, taps are ignored.
     */
    var onRvItemClickListener: OnRvItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)!!
                .inflate(R.layout.layout_item_time_select, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return timeArrayList.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.itemView.findViewById<TextView>(R.id.tv_time).text = timeArrayList[position]
        // The colour is set in every branch, so a recycled view that once showed the position 0
        // highlight loses it when rebound to another row.
        if (isOnlyShowNumber) {
            holder.itemView.findViewById<TextView>(R.id.tv_time).setTextColor(StringUtils.getColor(R.color.design_text_black))
        } else {
            // 第一项高亮显示
            if (position == 0) {
                holder.itemView.findViewById<TextView>(R.id.tv_time).setTextColor(StringUtils.getColor(R.color.orange_red_two))
            } else
                holder.itemView.findViewById<TextView>(R.id.tv_time).setTextColor(StringUtils.getColor(R.color.design_text_black))
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (onRvItemClickListener != null) {
                    onRvItemClickListener!!.onItemClick(position)
                }
            }
        })

    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

    }
}
