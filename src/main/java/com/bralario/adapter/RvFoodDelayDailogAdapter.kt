/*
 * Shows an array of strings as text rows in which at most one row is marked selected at a time.
 * The selection lives only in selectedPosition. A tap stores the tapped row's position and then
 * rebinds every row, so the row that was selected before is cleared on its next bind.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lanlavo.tudali.R

class RvFoodDelayDailogAdapter(var stringDelayTitle: Array<String>) : RecyclerView.Adapter<RvFoodDelayDailogAdapter.ViewHolder>() {
    /**
     * -5 matches no index, so no row shows as selected until the first tap.
     */
    var selectedPosition = -5

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // 在这个方法当中去绑定子类的ViewHolder，生成ItemView对象，提高代码的复用性
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        //绑定自定义的布局，作为ItemView
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_rv_food_delay, parent, false)
        //返回生成的ItemView对象
        return ViewHolder(inflate)
    }

    //获取到所要渲染列表的数量
    override fun getItemCount(): Int {
        return stringDelayTitle.size
    }

    //RecyclerView会在这个方法当中对所有的ItemView进行相应的绑定操作
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_delay_type).text = stringDelayTitle[position]
        viewHolder.itemView.findViewById<TextView>(R.id.tv_delay_type).isSelected = selectedPosition == position
        viewHolder.itemView.findViewById<TextView>(R.id.tv_delay_type).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View) {
                // adapterPosition gives the holder's position at the moment of the tap, not the
                // position captured when the row was bound.
                selectedPosition = viewHolder.adapterPosition
                // Each row is rebound so its isSelected flag is recomputed; with 3 titles this
                // calls notifyItemChanged(0), (1) and (2).
                for (i in stringDelayTitle.indices) {
                    notifyItemChanged(i)
                }
            }
        })
    }
}
