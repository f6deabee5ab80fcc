/*
 * Binds each GiftDetailsBean to a record row showing material name and count, operation time,
 * order state, logistics name and number, phone and address. Most fields get a localized label
 * from StringUtils in front of them. A delete button on each row hands its position to an optional
 * OnDeleteRecordListener. The adapter never removes entries from mGiftDatas itself, so the owner
 * changes the list and notifies the adapter.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.gift_record.GiftDetailsBean
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvGiftRecordAdapter(var mGiftDatas : MutableList<GiftDetailsBean>) : RecyclerView.Adapter<RvGiftRecordAdapter.ViewHolder>(){
    /**
     * Stays null until set; while null, delete taps do nothing.
     */
    var onDeleteRecordListener : OnDeleteRecordListener ?= null
    /**
     * JvmName gives this setter a separate JVM name so it does not clash with the setter generated
     * for the property above.
     */
    @JvmName("setOnDeleteRecordListenerFn") fun setOnDeleteRecordListener(onDeleteRecordListener: OnDeleteRecordListener?) { this.onDeleteRecordListener = onDeleteRecordListener }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mine_gift_xlistview,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mGiftDatas.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder,  position : Int) {
        // Name and count are joined as name(count), for example "X" and 2 give "X(2)".
        viewHolder.itemView.findViewById<TextView>(R.id.name).text=mGiftDatas.get(position).MaterialName+"(" +mGiftDatas.get(position).MaterialNum+")"
        viewHolder.itemView.findViewById<TextView>(R.id.OperateTime).text=mGiftDatas.get(position).OperateTime
        viewHolder.itemView.findViewById<TextView>(R.id.OrderState).text=mGiftDatas.get(position).OrderState
        // A tab separates the carrier name from the order number.
        viewHolder.itemView.findViewById<TextView>(R.id.LogisticsName).text=StringUtils.getString(R.string.string_delivery_info)+mGiftDatas.get(position).LogisticsName+"\t"+StringUtils.getString(R.string.string_order_num)+mGiftDatas.get(position).LogisticsNo
        viewHolder.itemView.findViewById<TextView>(R.id.Moblie).text=StringUtils.getString(R.string.string_phone_number)+mGiftDatas.get(position).Moblie
        viewHolder.itemView.findViewById<TextView>(R.id.MemberAddress).text=StringUtils.getString(R.string.string_delivery_address_title)+mGiftDatas.get(position).MemberAddress
        // Each bind replaces the click listener, so a recycled row never keeps an earlier item's
        // handler.
        viewHolder.itemView.findViewById<Button>(R.id.bt_delete).setOnClickListener {
            if (onDeleteRecordListener != null) {
                // Sends the position captured at bind time, not the holder's current adapter
                // position.
                onDeleteRecordListener!!.deleteRecord(position)
            }
        }
    }
    /**
     * Implemented by the owner, which performs the actual deletion for the given index.
     */
    interface OnDeleteRecordListener {
       fun deleteRecord(position: Int)
    }
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
}
