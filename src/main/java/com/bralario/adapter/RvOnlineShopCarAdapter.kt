/*
 * Shows a shopping cart's goods as list rows, each with name, formatted price, quantity, image and
 * a selection checkbox, and hides the divider on the last row. Checkbox, add and reduce clicks
 * only go to the registered listener, along with the row position from bind time. The adapter
 * never changes goodsList or the quantities itself. The listener owner must update the data and
 * notify the adapter, or the row keeps showing the old values.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean
import com.bralario.util.ImageViewUtils
import com.bralario.util.LogUtils
import com.lanlavo.tudali.R

class RvOnlineShopCarAdapter(var goodsList: List<OnlineShopOrderGoodsListBean>) : RecyclerView.Adapter<RvOnlineShopCarAdapter.ViewHolder>() {
    /**
     * Stays null until a listener is assigned, and while it is null every click on a row is
     * silently ignored.
     */
    var onSelectAddReduceItemListener: OnSelectAddReduceItemListener? = null

    /**
     * Every callback receives the adapter position captured when the row was bound, so the owner
     * should index into the same list this adapter holds.
     */
    interface OnSelectAddReduceItemListener {
        fun addItem(position: Int)
        fun reduceItem(position: Int)
        fun selectItem(position: Int, isChecked: Boolean)
    }

    fun addOnSelectedAddReduceItemListener(onSelectAddReduceItemListener: OnSelectAddReduceItemListener) {
        this.onSelectAddReduceItemListener = onSelectAddReduceItemListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.online_shop_car_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = goodsList.size

    /**
     * Rows are recycled, so every view state here is set on both branches. The click listeners are
     * replaced on each bind so they capture the current position.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.textView_name).text = goodsList[position].GoodsName
        viewHolder.itemView.findViewById<TextView>(R.id.textView_price).text = viewHolder.itemView.context.getString(R.string.online_shop_car_goods_price, goodsList[position].GoodsPrice.toString())
        viewHolder.itemView.findViewById<TextView>(R.id.textView_num).text = goodsList[position].GoodsNum.toString()
        // The same placeholder drawable is passed for both of the helper's drawable arguments.
        ImageViewUtils.showImage(viewHolder.itemView.context, viewHolder.itemView.findViewById(R.id.imageView_goods), goodsList[position].ImageUrl, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        // Only the final row hides its divider. For example, with 3 goods, position 2 gets GONE
        // and positions 0 and 1 get VISIBLE.
        if (position == goodsList.size - 1) {
            viewHolder.itemView.findViewById<ImageView>(R.id.imageView_cut_line).visibility = View.GONE
        } else {
            viewHolder.itemView.findViewById<ImageView>(R.id.imageView_cut_line).visibility = View.VISIBLE
        }
        // A hasChecked of 0 means unchecked, and any other value means checked.
        if (goodsList[position].hasChecked == 0) {
            viewHolder.itemView.findViewById<CheckBox>(R.id.checkBox_select).isChecked = false
        } else {
            viewHolder.itemView.findViewById<CheckBox>(R.id.checkBox_select).isChecked = true
        }

        // A click listener is used rather than a checked-change listener, so setting isChecked
        // above during bind fires no callback. By the time onClick runs, the box has already
        // toggled, so isChecked is the new state.
        viewHolder.itemView.findViewById<CheckBox>(R.id.checkBox_select).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (onSelectAddReduceItemListener != null) {
                    onSelectAddReduceItemListener!!.selectItem(position, viewHolder.itemView.findViewById<CheckBox>(R.id.checkBox_select).isChecked)
                }
            }
        })

        // Only reports the tap. Changing GoodsNum and rebinding is left to the listener.
        viewHolder.itemView.findViewById<ImageView>(R.id.imageView_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (onSelectAddReduceItemListener != null) {
                    onSelectAddReduceItemListener!!.addItem(position)
                }
            }
        })

        // Same as add: the quantity shown changes only after the owner updates the data and
        // rebinds.
        viewHolder.itemView.findViewById<ImageView>(R.id.imageView_reduce).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                LogUtils.d("starttuReduce-", "now")
                if (onSelectAddReduceItemListener != null) {
                    onSelectAddReduceItemListener!!.reduceItem(position)
                }
            }
        })

        viewHolder.itemView.findViewById<ImageView>(R.id.imageView_add).tag = position
        viewHolder.itemView.findViewById<ImageView>(R.id.imageView_reduce).tag = position
        viewHolder.itemView.findViewById<CheckBox>(R.id.checkBox_select).tag = position
    }
}
