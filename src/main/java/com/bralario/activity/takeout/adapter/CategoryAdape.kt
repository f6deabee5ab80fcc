/*
 * Feeds a list view of category names, styling the selected row and showing a badge with the total
 * dishes picked in each category. The badge total is looked up in orderDataMap by the same name
 * string held in categoryOrders, so both must use identical keys. The selected index is set from
 * outside and appears only once the rows are drawn again.
 */
package com.bralario.activity.takeout.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bralario.activity.takeout.bean.OrderData
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class CategoryAdape(private val context: Context, internal var categoryOrders: List<String>?, internal var orderDataMap: Map<String, List<OrderData>>) : BaseAdapter() {
    private val inflater: LayoutInflater
    private var selectedPosition = 0

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        // A null list counts as empty, so no rows are drawn.
        return if (categoryOrders == null) 0 else categoryOrders!!.size
    }

    override fun getItem(position: Int): Any? {
        return categoryOrders?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Only stores the index; the list must be redrawn, for example through notifyDataSetChanged,
     * before the new highlight appears.
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
    }

    /**
     * A fresh row is inflated on every call and contentView is ignored, so no earlier row's
     * styling carries over.
     */
    override fun getView(position: Int, contentView: View?, parent: ViewGroup): View {
        //获取控件
        val v = LayoutInflater.from(context).inflate(R.layout.preorder_category, null)
        //新建视图控件对象。
        val holder = ViewHolder()

        holder.categoryName = v.findViewById(R.id.tv_categoryName) as TextView
        holder.categoryName_you = v.findViewById(R.id.tv_category_num) as TextView

        if (position == selectedPosition) {
            v?.setBackgroundColor(StringUtils.getColor(R.color.white))
            holder.categoryName?.setTextColor(StringUtils.getColor(R.color.design_text_black))
            holder.categoryName?.setTypeface(null, Typeface.BOLD)

        } else {
            v?.setBackgroundColor(StringUtils.getColor(R.color.alpha_gray_white))
            holder.categoryName?.setTextColor(StringUtils.getColor(R.color.design_text_gray))
            holder.categoryName?.setTypeface(null, Typeface.NORMAL)

        }

        // Runs after the selection styling, so the first two rows always show red text, selected
        // or not.
        if (position == 0 || position == 1) {
            holder.categoryName?.setTextColor(context.resources.getColor(R.color.Red))
        }

        holder.categoryName?.setText(categoryOrders?.get(position))
        //取出该分类下的菜品数
        val flag = orderDataMap[categoryOrders?.get(position)]?.size ?: 0
        //遍历集合
        var nums = 0
        // Sums DishCount over every dish stored under this category name, with a null dish or
        // count adding 0. Counts 2 and 3 give a badge of 5, and a name missing from the map gives
        // 0.
        for (i in 0 until flag) {
            val orderData = orderDataMap[categoryOrders?.get(position)]?.get(i)
            val num = orderData?.DishCount ?: 0
            nums += num
        }

        //设置该分类下已选的数量
        holder.categoryName_you?.setText(nums.toString() + "")

        if (nums > 0) {
            holder.categoryName_you?.visibility = View.VISIBLE
        } else {
            holder.categoryName_you?.visibility = View.INVISIBLE
        }
        return v
    }



    inner class ViewHolder {
        var categoryName: TextView? = null
        var categoryName_you: TextView? = null
    }
}
