/*
 * Shows gift categories in a RecyclerView where at most one is selected, tracked by
 * selectPosition. Each bind sets the row name, a click listener and either the selected or the
 * unselected styling. A click updates selectPosition, reports it through onSelectCategory and
 * rebinds rows so the styling follows. onSelectCategory is null by default, so taps made before it
 * is assigned report nothing.
 */
package com.bralario.activity.home.gift.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.gift.bean.GiftCategory
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvCategoryScreeningAdapter(var giftCategorys: ArrayList<GiftCategory.Category>) : RecyclerView.Adapter<RvCategoryScreeningAdapter.ViewHolder>() {
    /**
     * Adapter position of the selected category, or -1 when none is selected; it is passed to the
     * callback unchanged.
     */
    var selectPosition = -1
    var onSelectCategory:OnSelectCategory?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_item_gift_category,parent,false))

    }

    override fun getItemCount(): Int {
        return giftCategorys.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        val tvCategoryName = itemView.findViewById<TextView>(R.id.tv_category_name)

        tvCategoryName.text = giftCategorys[position].CategoryName
        // Tapping the selected item clears the selection, tapping another selects it
        itemView.setOnClickListener {
            if(selectPosition==position){
                selectPosition =-1
                onSelectCategory?.selectCategoryPosition(selectPosition)
                // Only this row was selected, so rebinding it alone clears the highlight.
                notifyItemChanged(position)
            }else{
                selectPosition = position
                onSelectCategory?.selectCategoryPosition(selectPosition)
                // All rows are rebound so the previously selected row is restyled too, for example
                // row 2 when row 5 is tapped.
                notifyDataSetChanged()
            }
        }
        // Both branches set all three properties because rows are recycled and would otherwise
        // keep another row's styling.
        if(selectPosition==position){
            itemView.setBackgroundResource(R.drawable.shape_soft_red_cornor_small)
            itemView.findViewById<ImageView>(R.id.iv_selected).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_category_name).setTextColor(
                StringUtils.getColor(R.color.theme_red)
            )
        }else{
            itemView.setBackgroundResource(R.drawable.shape_gray_white_cornor_small)
            itemView.findViewById<ImageView>(R.id.iv_selected).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_category_name).setTextColor(
                StringUtils.getColor(R.color.design_text_gray)
            )

        }
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Receives selectPosition after each tap, where -1 means the selection was cleared.
     */
    interface OnSelectCategory{
        fun selectCategoryPosition(position:Int)
    }
}
