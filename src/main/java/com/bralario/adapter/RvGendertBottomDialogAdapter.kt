/*
 * Shows a list of strings as black text rows and passes the position of each tapped row to an
 * optional OnRvItemClickListener. The adapter keeps no selection state of its own, so deciding
 * what a tap means is left to the listener the caller sets.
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

import java.util.ArrayList

class RvGendertBottomDialogAdapter(var genderArrayList: ArrayList<String>) : RecyclerView.Adapter<RvGendertBottomDialogAdapter.ViewHolder>() {
    var onRvItemClickListener: OnRvItemClickListener? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // 在这个方法当中去绑定子类的ViewHolder，生成ItemView对象，提高代码的复用性
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): ViewHolder {
        //绑定自定义的布局，作为ItemView
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.layout_item_time_select, parent, false)
        //返回生成的ItemView对象
        return ViewHolder(inflate)
    }

    //获取到所要渲染列表的数量
    override fun getItemCount(): Int {
        return genderArrayList.size
    }

    //RecyclerView会在这个方法当中对所有的ItemView进行相应的绑定操作
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_time).text = genderArrayList[position]
        // The colour is set on every bind, so recycled rows always show the same black text.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_time).setTextColor(StringUtils.getColor(R.color.design_text_black))
        viewHolder.itemView.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(p0: android.view.View?) {
                // Uses the position captured at bind time. If no listener is set, the tap does
                // nothing.
                onRvItemClickListener?.onItemClick(position)

            }
        })
    }
}
