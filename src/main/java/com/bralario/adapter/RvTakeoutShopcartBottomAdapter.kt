/*
 * Fills a bottom-dialog list of takeout shopping cart entries, one OrderData per row, showing dish
 * name, small image, price and count. The plus and minus icons never change the data themselves.
 * They only call onAddMinusFoodListener with the entry and its position, and the plus tap also
 * passes its ImageView. Any count change has to be made by the listener, and the adapter must then
 * be notified before the row shows it.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.takeout.bean.OrderData
import com.bralario.util.ImageViewUtils
import com.lanlavo.tudali.R

class RvTakeoutShopcartBottomAdapter(var takeoutShopcartDatas: ArrayList<OrderData>) :
    RecyclerView.Adapter<RvTakeoutShopcartBottomAdapter.ViewHolder>() {

    var onAddMinusFoodListener: OnAddMinusFoodListener? = null
    /**
     * This is a Java-facing setter, renamed through JvmName so it does not clash with the setter
     * generated for the var above. Both write the same field.
     */
    @JvmName("setOnAddMinusFoodListenerFn") fun setOnAddMinusFoodListener(onAddMinusFoodListener: OnAddMinusFoodListener?) { this.onAddMinusFoodListener = onAddMinusFoodListener }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.layout_bottom_dialog_item_takeout_shopcart,
                    parent,
                    false
                )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return takeoutShopcartDatas.size
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        holder.itemView.findViewById<TextView>(R.id.tv_order_name).text =
            takeoutShopcartDatas[position].DishName

        // Loads AppSmallImage into the row's small image through ImageViewUtils. The square
        // placeholder drawable is passed for both of the last two arguments.
        ImageViewUtils.showImage(
            holder.itemView.context,
            holder.itemView.findViewById<ImageView>(R.id.image_small),
            takeoutShopcartDatas[position].AppSmallImage,
            R.drawable.icon_placeholder_square,
            R.drawable.icon_placeholder_square
        )
        holder.itemView.findViewById<TextView>(R.id.tv_dish_price).text =
            takeoutShopcartDatas[position].DishPrice
        // DishCount is asserted non-null, so an entry without a count throws while binding.
        holder.itemView.findViewById<TextView>(R.id.tv_count).text =
            takeoutShopcartDatas[position].DishCount!!.toString()
        // The minus button and the count are forced visible on every bind, whatever the layout
        // sets by default.
        holder.itemView.findViewById<ImageView>(R.id.iv_reduction).visibility = View.VISIBLE
        holder.itemView.findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE

        holder.itemView.findViewById<ImageView>(R.id.iv_reduction)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (onAddMinusFoodListener != null)
                        onAddMinusFoodListener!!.onMinusFood(takeoutShopcartDatas[position], position)
                }
            })
        holder.itemView.findViewById<ImageView>(R.id.iv_add).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                if (onAddMinusFoodListener != null)
                    // The plus ImageView itself is handed over, which gives the listener the view
                    // the tap came from.
                    onAddMinusFoodListener!!.onAddFood(
                        takeoutShopcartDatas[position],
                        position,
                        holder.itemView.findViewById<ImageView>(R.id.iv_add)
                    )
            }
        })
    }

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    }

    /**
     * Implemented by the owner of the list. For example, onMinusFood(entry, 2) reports a minus tap
     * on the third row and leaves the list unchanged.
     */
    interface OnAddMinusFoodListener {
        fun onAddFood(
            foodInfoBean: OrderData,
            position: Int, ivButton: ImageView
        )

        fun onMinusFood(foodInfoBean: OrderData, position: Int)
    }

}
