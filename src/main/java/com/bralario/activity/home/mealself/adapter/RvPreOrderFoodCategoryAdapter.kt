/*
 * Shows each pre-order category as a row with its name and a count badge, and highlights one
 * selected row. Callers pick that row through updateSelectPosition, and taps are only passed on as
 * positions through onRvItemClickListener, so the adapter never changes the selection itself. Row
 * count, names and badges all come from the shared categoryNames list.
 */
package com.bralario.activity.home.mealself.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.mealself.bean.PreOrderDataSource
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.preorder_category.view.*

class RvPreOrderFoodCategoryAdapter(var categoryNames: ArrayList<PreOrderDataSource>) : RecyclerView.Adapter<RvPreOrderFoodCategoryAdapter.ViewHolder>() {

    // Starts at -5, which matches no row index, so no row is highlighted until a caller picks one.
    var selectPosition = -5
    fun updateSelectPosition(selectPosition: Int) {
        if (selectPosition != this.selectPosition) {
            this.selectPosition = selectPosition
            // A full refresh is used because both the old and the new selected row must be
            // restyled.
            notifyDataSetChanged()
        }
    }

    // When null, taps on rows do nothing.
    var onRvItemClickListener: OnRvItemClickListener? = null

    override fun getItemCount(): Int {
        return categoryNames.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.preorder_category, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.tv_categoryName.text = categoryNames[position].DishCategoryName
        // A zero count hides the badge with INVISIBLE, so the row keeps its layout space; any
        // other count, negative included, is shown as text.
        if (categoryNames[position].foodCategoryNums==0){
            viewHolder.itemView.tv_category_num.visibility = View.INVISIBLE
        }else{
            viewHolder.itemView.tv_category_num.visibility = View.VISIBLE
            viewHolder.itemView.tv_category_num.text =categoryNames[position].foodCategoryNums.toString()
        }


        // Both branches set every style, because a recycled view still carries the look of the row
        // it showed before.
        if (position == selectPosition) {
            viewHolder.itemView.fl_root.setBackgroundColor(StringUtils.getColor(R.color.white))
            viewHolder.itemView.tv_categoryName.setTextColor(StringUtils.getColor(R.color.design_text_black))
            viewHolder.itemView.tv_categoryName.typeface = Typeface.DEFAULT_BOLD
        } else {
            viewHolder.itemView.fl_root.setBackgroundColor(StringUtils.getColor(R.color.alpha_gray_white))
            viewHolder.itemView.tv_categoryName.setTextColor(StringUtils.getColor(R.color.design_text_gray))
            viewHolder.itemView.tv_categoryName.typeface = Typeface.DEFAULT
        }

        viewHolder.itemView.setOnClickListener {
            // Passes the position captured when this row was bound.
            onRvItemClickListener?.onItemClick(position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
