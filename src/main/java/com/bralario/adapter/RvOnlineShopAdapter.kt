/*
 * Shows each ShopShowClassBean's Image in a shop_show_class_item row, loading it through
 * ImageViewUtils with icon_placeholder as both fallback drawables. The imageView_cut_line divider
 * is shown on every row except the last. Row clicks report their position to onRvItemClickListener
 * when it is set.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.shop.bean.ShopShowClassBean
import com.bralario.util.ImageViewUtils
import com.bralario.util.OnRvItemClickListener
import com.lanlavo.tudali.R

class RvOnlineShopAdapter(var shopItemBeans: List<ShopShowClassBean>) :
    RecyclerView.Adapter<RvOnlineShopAdapter.ViewHolder>() {
    var onRvItemClickListener: OnRvItemClickListener? = null
    fun setOnItemClickListener(onRvItemClickListener: OnRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.shop_show_class_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return shopItemBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val context = viewHolder.itemView.context
        val imageView =
            viewHolder.itemView.findViewById<ImageView>(R.id.imageView_show_class)
        // The safe calls do not guard the index, because get still requires a position below
        // shopItemBeans.size.
        val image = shopItemBeans?.get(position)?.Image
        ImageViewUtils.showImage(
            context,
            imageView,
            image,
            R.drawable.icon_placeholder,
            R.drawable.icon_placeholder
        )
        // Only the final row hides the divider. For example, with 4 beans, position 3 hides it and
        // positions 0 to 2 show it. The else branch sets VISIBLE again because a recycled view may
        // last have been bound as the final row.
        if (position == shopItemBeans.size - 1) {
            val iv = viewHolder.itemView.findViewById<ImageView>(R.id.imageView_cut_line)
            iv.visibility = View.GONE
        } else {
            val imageView =
                viewHolder.itemView.findViewById<ImageView>(R.id.imageView_cut_line)
            imageView.visibility = View.VISIBLE
        }
        // The position is the one captured at this bind, and the listener field is read when the
        // click happens.
        viewHolder.itemView.setOnClickListener(View.OnClickListener {
            if (onRvItemClickListener != null) {
                onRvItemClickListener!!.onItemClick(position)
            }
        })
    }
}
