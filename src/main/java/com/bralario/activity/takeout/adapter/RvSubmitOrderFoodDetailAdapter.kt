/*
 * Lists the dishes of an order being submitted, each with image, name, count and line total. The
 * list starts collapsed and shows at most three rows until isShowAll is set. All rows read from
 * orderdatasAll by adapter position.
 */
package com.bralario.activity.takeout.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.takeout.bean.OrderData
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

import java.text.DecimalFormat

class RvSubmitOrderFoodDetailAdapter(var orderdatasAll: ArrayList<OrderData>) :
    RecyclerView.Adapter<RvSubmitOrderFoodDetailAdapter.ViewHolder>() {
    /**
     * Changing this alters getItemCount, so the owner has to notify the adapter before the list
     * redraws expanded or collapsed.
     */
    var isShowAll = false

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_submitorder_item,parent,false)
     return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // With 2 dishes it returns 2. With 5 dishes it returns 3 while collapsed and 5 once
        // isShowAll is true.
        return if (isShowAll||orderdatasAll.size<=2) {
            orderdatasAll.size
        }else{
            3
        }

    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The same square placeholder drawable is passed for both of the helper's drawable
        // arguments.
        ImageViewUtils.showImage(viewHolder.itemView.context, viewHolder.itemView.findViewById<ImageView>(R.id.iv_food_image),
            orderdatasAll[position].AppSmallImage,R.drawable.icon_placeholder_square,R.drawable.icon_placeholder_square);
        viewHolder.itemView.findViewById<TextView>(R.id.tv_dish_name).text = orderdatasAll[position].DishName
        viewHolder.itemView.findViewById<TextView>(R.id.tv_dish_number).text = "x"+orderdatasAll[position].DishCount.toString()
        // The line total is DishCount times the parsed DishPrice, formatted to two decimals after
        // the currency sign. For example, count 2 at price "12.5" gives 25.00.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_total_price).text = "\uffe5"+ DecimalFormat("0.00").format((orderdatasAll[position].DishCount*StringUtils.parseFloat(orderdatasAll[position].DishPrice)))
    }


}
