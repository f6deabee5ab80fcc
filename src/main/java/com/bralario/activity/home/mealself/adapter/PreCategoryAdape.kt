/*
 * Backs a list of category names on the pre-order screen, where each row shows a title and a badge
 * with the number of dishes ordered in that category. The titles are copied once from the
 * constructor's list. getView totals DishCount from the shared MyApp.predataSources groups whose
 * category name matches the row. updateSelectPosition moves the highlight and redraws the rows.
 */
package com.bralario.activity.home.mealself.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bralario.activity.MyApp
import com.lanlavo.tudali.R

class PreCategoryAdape : BaseAdapter {

    private val context: Context
    internal var categoryOrders: List<String>? = null
    /**
     * Starts at 0, so the first row is highlighted until updateSelectPosition is called.
     */
    private var selectedPosition = 0 // 选中的位置
    private val inflater: LayoutInflater

    /**
     * Filled once in the constructor; getCount, getItem and getView read this list rather than
     * categoryOrders, so later changes to categoryOrders do not reach the rows.
     */
    var titles: ArrayList<String> = ArrayList()

    constructor(context: Context, categoryOrders: List<String>?) {
        this.context = context
        this.categoryOrders = categoryOrders
        // A null list leaves titles empty, so getCount returns 0 and no rows are drawn.
        if (categoryOrders != null) {
            titles.addAll(categoryOrders)
        }

        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return titles?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return titles?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * Notifying the list makes it redraw the visible rows, which picks up the new highlight
     * colours in getView.
     */
    fun updateSelectPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call; the passed-in view is not reused
        val contentView = LayoutInflater.from(context).inflate(R.layout.preorder_category, parent, false)
        val holder = ViewHolder()
        holder.tvCategoryName = contentView.findViewById(R.id.tv_categoryName) as TextView
        holder.tvCategoryNumber = contentView.findViewById(R.id.tv_category_num) as TextView
        // The selected row gets a white background with red text; every other row gets gray_white
        // with black text.
        if (position == selectedPosition) {
            contentView.setBackgroundColor(context.resources.getColor(R.color.white))
            if (holder.tvCategoryName != null)
                holder.tvCategoryName!!.setTextColor(context.resources.getColor(R.color.Red))
        } else {
            contentView.setBackgroundColor(context.resources.getColor(R.color.gray_white))
            if (holder.tvCategoryName != null)
                holder.tvCategoryName!!.setTextColor(context.resources.getColor(R.color.black))
        }
        holder.tvCategoryName?.setText(titles?.get(position))

        // Sums DishCount over every dish of every group whose DishCategoryName equals this title,
        // skipping groups with dishCategoryId 1010; two matching dishes with counts 2 and 3 give
        // 5, and groups that share a name all add to the total.
        var count = 0  //循环显示分组的数量
        val size = MyApp.predataSources.size
        for (i in 0 until size) {
            if (titles[position] == MyApp.predataSources[i].DishCategoryName
                && MyApp.predataSources[i].dishCategoryId != 1010L
            ) {
                val size1 = MyApp.predataSources[i].DishList.size
                for (child_position in 0 until size1) {
                    val data = MyApp.predataSources[i].DishList[child_position]
                    count += data.DishCount
                }
            }
        }
        holder.tvCategoryNumber?.setText("" + count)
        // INVISIBLE hides a zero badge but keeps its space, so row layouts stay aligned.
        if (count > 0)
            holder.tvCategoryNumber?.visibility = View.VISIBLE
        else
            holder.tvCategoryNumber?.visibility = View.INVISIBLE



        return contentView
    }

    internal inner class ViewHolder {
        var tvCategoryName: TextView? = null
        var tvCategoryNumber: TextView? = null

    }




}
