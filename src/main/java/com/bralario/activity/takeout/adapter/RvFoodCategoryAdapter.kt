/*
 * Binds food categories into a RecyclerView, showing each category's name, a badge with its
 * foodCategoryNums value and a highlight on the selected row. The selection comes from outside
 * through updateSelectPosition, which rebinds every row. Taps are passed back as the row position
 * to onRvItemClickListener, so the owner decides what a tap selects.
 */
package com.bralario.activity.takeout.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.takeout.bean.OrderDataSource
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

import java.util.ArrayList

class RvFoodCategoryAdapter(categoryNames: ArrayList<OrderDataSource>) : RecyclerView.Adapter<RvFoodCategoryAdapter.ViewHolder>() {

    var categoryNames: ArrayList<OrderDataSource>
    /**
     * Starts at -5, which no row position can equal, so nothing is highlighted until a real index
     * is given.
     */
    var selectPosition = -5
    var onRvItemClickListener: OnRvItemClickListener? = null

    fun updateSelectPosition(selectPosition: Int) {
        // The full redraw is skipped when the index is unchanged. Any other value, even one out of
        // range, rebinds all rows.
        if (selectPosition != this.selectPosition) {
            this.selectPosition = selectPosition
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvFoodCategoryAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.preorder_category, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return categoryNames.size
    }

    override fun onBindViewHolder(viewHolder: RvFoodCategoryAdapter.ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_categoryName).text = categoryNames[position].DishCategoryName
        // A count of 0 hides the badge but keeps its space. Any other value, even a negative one,
        // is shown as text, so 3 shows "3".
        if (categoryNames[position].foodCategoryNums == 0) {
            viewHolder.itemView.findViewById<TextView>(R.id.tv_category_num).visibility = View.INVISIBLE
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.tv_category_num).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.tv_category_num).text = categoryNames[position].foodCategoryNums.toString() + ""
        }



        if (position == selectPosition) {
            viewHolder.itemView.findViewById<FrameLayout>(R.id.fl_root).setBackgroundColor(StringUtils.getColor(R.color.white))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_categoryName).setTextColor(StringUtils.getColor(R.color.design_text_black))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_categoryName).setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            viewHolder.itemView.findViewById<FrameLayout>(R.id.fl_root).setBackgroundColor(StringUtils.getColor(R.color.alpha_gray_white))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_categoryName).setTextColor(StringUtils.getColor(R.color.design_text_gray))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_categoryName).setTypeface(Typeface.DEFAULT)
        }
        // The listener field is read at tap time, so it may be set after binding, and with none
        // set a tap does nothing. The position passed is the one this row was last bound with.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (onRvItemClickListener != null) {
                    onRvItemClickListener!!.onItemClick(position)
                }
            }

        })

    }

    class ViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {}
    }

    init {
        // The same list object is kept, so the caller's later changes to it show after the adapter
        // is notified.
        this.categoryNames = categoryNames

    }
}
