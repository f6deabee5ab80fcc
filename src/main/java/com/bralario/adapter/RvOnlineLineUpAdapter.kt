/*
 * Builds queue rows from RestaurantInfoList entries using queue_list_item, filling in the shop
 * name, the distance with a literal "km" suffix, LineWaitNum and the address. iv_logo is chosen by
 * whether ShopDetail contains string_milaibao. The row count follows mInformationList directly.
 * Clicks go to onRvItemClickListener, which is set through setOnItemClickListener and checked for
 * null each time a click happens.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvOnlineLineUpAdapter(var mInformationList: List<RestaurantInfoList>) :
    RecyclerView.Adapter<RvOnlineLineUpAdapter.ViewHolder>() {
    var onRvItemClickListener: OnRvItemClickListener? = null
    fun setOnItemClickListener(onRvItemClickListener: OnRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.queue_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mInformationList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The click handler is attached before the fields are filled. It reports the position from
        // this bind, and a later rebind replaces it.
        viewHolder.itemView.setOnClickListener(View.OnClickListener {
            if (onRvItemClickListener != null) {
                onRvItemClickListener!!.onItemClick(position)
            }
        })
        val textView =
            viewHolder.itemView.findViewById<TextView>(R.id.tv_shop_name) //列表项里的 店名文本
        textView.text = mInformationList[position].ShopName
        val textView2 =
            viewHolder.itemView.findViewById<TextView>(R.id.tv_shop_distance) //列表项里的 距离文本
        // The unit here is a hard-coded "km" rather than a string resource, so a Distance of "0.8"
        // shows as "0.8km".
        textView2.text = mInformationList[position].Distance + "km"
        val textView3 =
            viewHolder.itemView.findViewById<TextView>(R.id.tv_wait_num) //列表项里的  排队人数 文本
        textView3.text = mInformationList[position].LineWaitNum
        val textView4 =
            viewHolder.itemView.findViewById<TextView>(R.id.tv_shop_address) //列表项里的  商店地址 文本
        textView4.text = mInformationList[position].ShopAddress
        // Only string_milaibao is checked, case-sensitively. Any other ShopDetail gets
        // restaurant_mark, including one that would match string_yulaibao in the nearby adapter.
        // Both branches set an image, which clears whatever a recycled row showed before.
        if (mInformationList[position].ShopDetail.contains(
                StringUtils.getString(
                    R.string.string_milaibao
                ), false
            )
        ) {
            val imageView = viewHolder.itemView.findViewById<ImageView>(R.id.iv_logo)
            imageView.setImageResource(R.drawable.milaibao)
        } else {
            val imageView = viewHolder.itemView.findViewById<ImageView>(R.id.iv_logo)
            imageView.setImageResource(R.drawable.restaurant_mark)
        }
    }
}
