/*
 * Lists cities by name, highlighting the one at selectCityPosition with a light background and
 * leaving the rest white. Taps only forward the index to onRvItemClickListener. The owner moves
 * the highlight by calling updateCityPosition, which rebinds all items.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralario.sys.view.cityselect.model.CityModel
import com.bralario.util.DensityUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import java.util.ArrayList

class RvSelectCityAdapter(var cityList: ArrayList<CityModel>, var selectCityPosition: Int) : RecyclerView.Adapter<RvSelectCityAdapter.ViewHolder>(){

    var onRvItemClickListener: OnRvItemClickListener? = null
    /**
     * An explicit JVM name avoids a clash with the setter generated for the property.
     */
    @JvmName("setOnRvItemClickListenerFn") fun setOnRvItemClickListener(onRvItemClickListener: OnRvItemClickListener?) { this.onRvItemClickListener = onRvItemClickListener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_rv_select_city,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cityList.size
    }

    override fun onBindViewHolder(viewholder: ViewHolder, position: Int) {

        viewholder.itemView.findViewById<TextView>(R.id.tv_city).setText(cityList[position].name)

        viewholder.itemView.setOnClickListener {
            if (onRvItemClickListener != null) {
                onRvItemClickListener?.onItemClick(position)
            }
        }

        // Every bind sets a background, because a recycled view would otherwise keep a stale
        // highlight.
        if (selectCityPosition == position) {
            viewholder.itemView.setBackgroundColor(StringUtils.getColor(R.color.alpha_gray_white))
        } else {
            viewholder.itemView.setBackgroundColor(StringUtils.getColor(R.color.white))
        }

        //设置底部间距
        var params = viewholder.itemView.layoutParams as RecyclerView.LayoutParams
        // Only the last item gets a 200dp bottom margin, for example index 9 in a 10-city list;
        // the else branch clears that margin from a reused view.
        if (position == cityList.size - 1) {
            params.setMargins(0, 0, 0, DensityUtils.dp2px(viewholder.itemView.context, 200F)) //底部间距
        } else {
            params.setMargins(0, 0, 0, 0) //底部间距
        }
        // Reassigning the params applies the changed margins to the view.
        viewholder.itemView.layoutParams = params
    }

    fun updateCityPosition(position: Int) {
        this.selectCityPosition = position
        this.notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
