/*
 * Shows one row per entry of proviceList, displaying its CityName. A tap on a row is forwarded as
 * that row's position to an optional click listener.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.nearbyrestaurant.bean.SelectCityInfo
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

class RvProvinceAdapter(var proviceList: List<SelectCityInfo>) : RecyclerView.Adapter<RvProvinceAdapter.ViewHolder>() {

    var onRvItemClickListener: OnRvItemClickListener? = null
    /**
     * Renamed on the JVM so it does not collide with the property's generated setter of the same
     * signature.
     */
    @JvmName("setOnRvItemClickListenerFn") fun setOnRvItemClickListener(onRvItemClickListener: OnRvItemClickListener?) { this.onRvItemClickListener = onRvItemClickListener }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.select_city_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = proviceList.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Row text comes only from CityName, with no other field of the entry shown.
        viewHolder.itemView.findViewById<TextView>(R.id.textView_name).text = proviceList[position].CityName
        // Replaced on every bind so recycled rows report their current position. The callback is
        // skipped when no listener is set.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (onRvItemClickListener != null) {
                    onRvItemClickListener!!.onItemClick(position)
                }
            }
        })
    }

}
