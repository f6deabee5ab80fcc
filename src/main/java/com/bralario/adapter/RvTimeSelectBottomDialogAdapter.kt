/*
 * Shows a list of strings as tappable rows, each with its string in the tv_time text view, and
 * reports a tapped row's position to onRvItemClickListener. Unlike the tableware adapter, this
 * adapter changes no text colour, so rows keep the layout's own styling.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

class RvTimeSelectBottomDialogAdapter(
    var timeArrayList: ArrayList<String>
) :
    RecyclerView.Adapter<RvTimeSelectBottomDialogAdapter.ViewHolder>() {

    var onRvItemClickListener: OnRvItemClickListener? = null
    /**
     * This is a Java-facing setter named through JvmName to avoid clashing with the var's
     * generated setter. Both set the same field, and while it is null, taps do nothing.
     */
    @JvmName("setOnRvItemClickListenerFn") fun setOnRvItemClickListener(onRvItemClickListener: OnRvItemClickListener?) { this.onRvItemClickListener = onRvItemClickListener }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)!!.inflate(R.layout.layout_item_time_select, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return timeArrayList.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.itemView.findViewById<TextView>(R.id.tv_time).text=timeArrayList[position]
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
