/*
 * Shows AMap POI search results as RecyclerView rows, one row per PoiItem in homeSearchResults,
 * with its title and, when present, its snippet. A row tap is logged and then reported by its
 * adapter position through onItemClickListener, so the owner looks the PoiItem up in the same
 * list.
 */
package com.bralario.activity.takeout.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.amap.api.services.core.PoiItem
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

class RvMapSearchTakeOutAdapter(var homeSearchResults: ArrayList<PoiItem>) :
    RecyclerView.Adapter<RvMapSearchTakeOutAdapter.ViewHolder>() {
    /**
     * Optional; while it is null a row tap is only logged.
     */
    var onItemClickListener: OnRvItemClickListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_map_search_result,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return homeSearchResults.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_title).text =
            homeSearchResults[position].title
        viewHolder.itemView.findViewById<TextView>(R.id.tv_snippt).text =
            homeSearchResults[position].snippet
        // A null or empty snippet hides the line. The else branch makes it visible again because a
        // recycled row may still be hidden from an earlier item.
        if (TextUtils.isEmpty(homeSearchResults[position].snippet)) {
            viewHolder.itemView.findViewById<TextView>(R.id.tv_snippt).visibility = View.GONE
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.tv_snippt).visibility = View.VISIBLE
        }
        // The listener is replaced on every bind and captures the position it was bound with.
        viewHolder.itemView.setOnClickListener {
            LogUtils.d("onsearchResultClick:","result"+homeSearchResults[position].title)
            onItemClickListener?.onItemClick(position)
        }
    }



}
