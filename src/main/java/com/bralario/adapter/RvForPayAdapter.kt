/*
 * Lists order goods as rows with image, name, price and count, optionally followed by one footer
 * view supplied by the caller. getItemCount adds one slot when footerView is set. getItemViewType
 * marks that extra slot as the footer. onCreateViewHolder wraps the footer view itself instead of
 * inflating a row. onBindViewHolder fills only content rows. Because addFooterView reports an
 * insertion at goodsList.size, goodsList should hold its final contents before the footer is
 * added.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.shop.bean.OnlineShopOrderGoodsListBean
import com.bralario.util.ImageViewUtils
import com.lanlavo.tudali.R

class RvForPayAdapter(var goodsList:List<OnlineShopOrderGoodsListBean>):RecyclerView.Adapter<RvForPayAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Every position except the extra slot at goodsList.size uses this type.
     */
    var VIEW_TYPE_CONTENT = 0
        private set
    val VIEW_TYPE_FOOTER = 1
    var footerView:View?=null
    /**
     * Stores the view and announces a new item at the slot right after the last goods row.
     */
    fun addFooterView(view: View){
        footerView = view
        notifyItemInserted(goodsList.size)
    }

    override fun getItemViewType(position: Int): Int {
        // With 3 goods and a footer, positions 0 to 2 are content and position 3 is the footer.
        return if (position == goodsList.size && footerView != null){
            VIEW_TYPE_FOOTER
        }else{
            VIEW_TYPE_CONTENT
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvForPayAdapter.ViewHolder {
        if (VIEW_TYPE_FOOTER == viewType && footerView != null)
            // The holder wraps the caller's footer view instance directly, so no layout is
            // inflated for it.
            return ViewHolder(footerView!!)
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.online_shop_pay_list_item, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        // For example, 3 goods with a footer give a count of 4, and 3 goods without one give 3.
        return goodsList.size+if (footerView == null) 0 else 1
    }

    override fun onBindViewHolder(viewHolder: RvForPayAdapter.ViewHolder, position: Int) {
        if (VIEW_TYPE_CONTENT == getItemViewType(position)){
            viewHolder.itemView.findViewById<TextView>(R.id.textView_name).text = goodsList[position].GoodsName//商品名
            viewHolder.itemView.findViewById<TextView>(R.id.textView_price).text = viewHolder.itemView.context.getString(R.string.online_shop_goods_info_price,goodsList[position].GoodsPrice)//商品价格
            viewHolder.itemView.findViewById<TextView>(R.id.textView_num).text = viewHolder.itemView.context.getString(R.string.online_shop_pay_item_num,goodsList[position].GoodsNum)//商品个数
            // With 3 goods, only position 2 hides its divider. The other rows set it visible
            // explicitly, because a recycled holder may still carry GONE from an earlier bind.
            if (position == goodsList.size-1){
                //最后一个时隐藏横线
                viewHolder.itemView.findViewById<ImageView>(R.id.imageView_cut_line).visibility = View.GONE
            }else{
                viewHolder.itemView.findViewById<ImageView>(R.id.imageView_cut_line).visibility = View.VISIBLE
            }
            // Loads ImageUrl into the goods image and passes icon_placeholder for both drawable
            // arguments.
            ImageViewUtils.showImage(viewHolder.itemView.context,viewHolder.itemView.findViewById(R.id.imageView_goods),goodsList[position].ImageUrl,R.drawable.icon_placeholder, R.drawable.icon_placeholder)//商品图片
        }
    }
}
