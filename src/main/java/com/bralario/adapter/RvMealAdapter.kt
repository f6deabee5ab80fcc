/*
 * Adapter for restaurant rows built from RestaurantInfoList entries. It fills in the name, the
 * distance with a kilometre unit, the address and the opening hours. Row clicks go to an
 * OnRvItemClickListener, and the contact area starts a phone call when a shop number exists.
 * Optional sections are set INVISIBLE, keeping their space, when the matching field is empty. Each
 * visibility is set on both branches because recycled rows would otherwise keep the previous
 * entry's state.
 */
package com.bralario.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantInfoList
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvMealAdapter(var mInformationList: List<RestaurantInfoList>) :
    RecyclerView.Adapter<RvMealAdapter.ViewHolder>() {
    var onRvItemClickListener: OnRvItemClickListener? = null
    fun setOnItemClickListener(onRvItemClickListener: OnRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(viewGroup.context).inflate(R.layout.meal_queue_list_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mInformationList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<TextView>(R.id.tv_name).setText(mInformationList.get(position).ShopName)

        viewHolder.itemView.findViewById<TextView>(R.id.tv_distance)
            .setText(mInformationList.get(position).Distance + StringUtils.getString(R.string.string_unit_km))
        viewHolder.itemView.findViewById<TextView>(R.id.tv_address).setText(mInformationList.get(position).ShopAddress)
        viewHolder.itemView.findViewById<TextView>(R.id.tv_open_time)
            .setText(mInformationList.get(position).OfficeHours)

        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This reports the position given to this bind call, not a position looked up at
                // click time.
                onRvItemClickListener?.onItemClick(position)
            }
        })

        // TextUtils.isEmpty treats null and "" the same way, so both hide the contact area.
        if (TextUtils.isEmpty(mInformationList.get(position).ShopTele)) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_contact_shop).visibility = View.INVISIBLE
        } else {

            // The number is read from the list again at click time, using the bound position.
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_contact_shop)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        StringUtils.startCallPhone(
                            viewHolder.itemView.context,
                            mInformationList.get(position).ShopTele
                        )
                    }
                })
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_contact_shop).visibility = View.VISIBLE
        }

        // The whole address-and-distance block is hidden here, so the distance also disappears
        // when the address is empty.
        if (TextUtils.isEmpty(mInformationList.get(position).ShopAddress)) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_address_distance).visibility = View.INVISIBLE
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_address_distance).visibility = View.VISIBLE
        }

        // Empty opening hours hide their block in the same way. Because it is INVISIBLE rather
        // than GONE, row heights stay uniform.
        if (TextUtils.isEmpty(mInformationList.get(position).OfficeHours)) {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_open_time).visibility = View.INVISIBLE
        } else {
            viewHolder.itemView.findViewById<LinearLayout>(R.id.ll_open_time).visibility = View.VISIBLE
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
