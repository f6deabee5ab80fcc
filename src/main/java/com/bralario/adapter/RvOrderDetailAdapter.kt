/*
 * Lists the goods of an order and can append one caller-supplied footer view after them. The view
 * type is chosen by position: the slot just past the last good is the footer once one is set. The
 * footer is shown as given and never bound, while each goods row shows name, price with quantity,
 * and image.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.shop_record.bean.ShopMessBean
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvOrderDetailAdapter(var goodsList: List<ShopMessBean>) : RecyclerView.Adapter<RvOrderDetailAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Stays null until addFooterView is called. While it is null, the adapter has no footer slot
     * and holds goods rows only.
     */
    var footerView: View? = null
    val VIEW_TYPE_CONTENT = 1
    val VIEW_TYPE_FOOTER = 2

    fun addFooterView(footerView: View) {
        this.footerView = footerView
        // The footer always occupies index goodsList.size, so that is the insertion position
        // reported.
        notifyItemInserted(goodsList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // The footer holder wraps the supplied view instance itself rather than inflating a
        // layout.
        if (viewType == VIEW_TYPE_FOOTER && footerView != null) {
            val viewHolder = ViewHolder(footerView!!)
            return viewHolder
        }

        val view = LayoutInflater.from(parent.context).inflate(R.layout.mine_shop_miss_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * For example, 3 goods plus a footer gives 4 items, and 3 goods without one gives 3.
     */
    override fun getItemCount(): Int = goodsList.size + if (footerView == null) 0 else 1

    override fun getItemViewType(position: Int): Int {
        // With 3 goods and a footer, position 3 is the footer and positions 0 to 2 are content.
        if (position == goodsList.size && footerView != null) {
            return VIEW_TYPE_FOOTER
        } else {
            return VIEW_TYPE_CONTENT
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The footer is not bound here, so returning early skips indexing goodsList at a position
        // past its end.
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            return
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.textView_name).text = goodsList[position].GoodsName
            // Price, a resource string and quantity are joined into one text.
            viewHolder.itemView.findViewById<TextView>(R.id.textView_price_num).text = goodsList[position].GoodsPrice + StringUtils.getString(R.string.string_yuan_take) + goodsList[position].GoodsNum
            ImageViewUtils.showImage(viewHolder.itemView.context, viewHolder.itemView.findViewById(R.id.imageView_goods), goodsList[position].GoodsImage, R.drawable.icon_placeholder, R.drawable.icon_placeholder)
        }
    }

}
