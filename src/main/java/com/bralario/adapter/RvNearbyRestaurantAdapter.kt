/*
 * Shows RestaurantInfoList entries in rows inflated from list_model_item, filling each row with
 * the shop name, the distance followed by the string_unit_km text, the phone number and the
 * address. The icon in imageView1 depends on which resource string ShopDetail contains. The
 * constructor list is stored in restaurantInfoLists during init, and both the row count and every
 * bind read that property. Clicks go to a listener set through setOnRvItemCLickListener and are
 * dropped while none is set.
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

class RvNearbyRestaurantAdapter(restaurantInfoLists: List<RestaurantInfoList>) :
    RecyclerView.Adapter<RvNearbyRestaurantAdapter.ViewHolder>() {
    /**
     * Declared lateinit but assigned in init during construction, so it is set before RecyclerView
     * calls any override.
     */
    lateinit var restaurantInfoLists: List<RestaurantInfoList>
    var onItemClickListener: OnRvItemClickListener? = null

    init {
        this.restaurantInfoLists = restaurantInfoLists
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewtype: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.list_model_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return restaurantInfoLists.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val restaurantInfoList = restaurantInfoLists[position]
        // The textView variable is reused for the distance field, and textView2 is reused in the
        // same way for the address.
        var textView = viewHolder.itemView.findViewById(R.id.textView_name) as TextView
        textView.text = restaurantInfoLists[position].ShopName
        textView = viewHolder.itemView.findViewById<View>(R.id.textView_distance) as TextView
        // The unit is joined with no separator. For example, a Distance of "1.2" shows as "1.2"
        // followed directly by the string_unit_km text.
        textView.text =
            restaurantInfoLists[position].Distance + StringUtils.getString(R.string.string_unit_km)
        var textView2 = viewHolder.itemView.findViewById(R.id.textView_tel) as TextView
        textView2.text = restaurantInfoLists[position].ShopTele
        textView2 = viewHolder.itemView.findViewById<View>(R.id.textView_address) as TextView
        textView2.text = restaurantInfoLists[position].ShopAddress
        // This is a case-sensitive substring check. string_milaibao is tested first, so if
        // ShopDetail contains both strings it gets milaibao. If it contains neither, it gets
        // restaurant_mark. Every branch sets a drawable, so a recycled row never keeps the
        // previous row's icon.
        if (restaurantInfoLists[position].ShopDetail.contains(
                StringUtils.getString(
                    R.string.string_milaibao
                ), false
            )
        ) {
            var imageView = viewHolder.itemView.findViewById(R.id.imageView1) as ImageView
            imageView.setImageDrawable(viewHolder.itemView.context.resources.getDrawable(R.drawable.milaibao))
        } else if (restaurantInfoLists[position].ShopDetail.contains(
                StringUtils.getString(
                    R.string.string_yulaibao
                ), false
            )
        ) {
            var imageView = viewHolder.itemView.findViewById(R.id.imageView1) as ImageView
            imageView.setImageDrawable(viewHolder.itemView.context.resources.getDrawable(R.drawable.yulaibao))
        } else {
            var imageView = viewHolder.itemView.findViewById(R.id.imageView1) as ImageView
            imageView.setImageDrawable(viewHolder.itemView.context.resources.getDrawable(R.drawable.restaurant_mark))
        }
        // The handler is replaced on each bind and reads onItemClickListener only when a click
        // happens.
        viewHolder.itemView.setOnClickListener(View.OnClickListener {
            if (null != onItemClickListener) {
                onItemClickListener!!.onItemClick(position)
            }
        })
    }

    // 配置外部调用Item点击方法
    fun setOnRvItemCLickListener(onItemClickListener: OnRvItemClickListener) {
        // This replaces any earlier listener. Rows that are already bound use the new one on their
        // next click.
        this.onItemClickListener = onItemClickListener
    }
}
