/*
 * Shows gift rows from datas in a RecyclerView, with an optional single header view placed at
 * position 0. Once addHeaderView has stored a view, getItemViewType, getItemCount and
 * getRealPosition all check headerView and shift positions by one, so adapter positions and list
 * indices differ by one. onCreateViewHolder wraps the stored header view or inflates a row, and
 * onBindViewHolder fills only the rows, leaving header content to whoever built the header.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.gift.bean.GiftTableBean
import com.bralario.util.ImageViewUtils
import com.lanlavo.tudali.R

class RvGiftCommitAdapter(var datas: MutableList<GiftTableBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder.
     */
    val ITEM_TYPE_HEADER = 0
    val ITEM_TYPE_ITEM = 1

    /**
     * Null means no header; every position calculation branches on this.
     */
    var headerView: View? = null

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }

    /**
     * Notifying an insert at 0 makes RecyclerView shift the existing rows down by one.
     */
    fun addHeaderView(headerView: View) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    /**
     * With a header and 3 gifts, positions run 0 to 3: 0 is the header and 1 to 3 are items.
     */
    override fun getItemViewType(position: Int): Int {
        return if (headerView == null) {
            ITEM_TYPE_ITEM
        } else {
            if (position == 0) ITEM_TYPE_HEADER else ITEM_TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // 这里加了判断,会先进入到这里来创建 ViewHolder

        if (viewType == ITEM_TYPE_HEADER && headerView != null) {

            // The same header View instance is handed to the holder, not an inflated copy.
            return HeaderViewHolder(headerView!!)

        }

        val view = LayoutInflater.from(parent.context).inflate(R.layout.gift_shop_car_commit_item, parent, false)

        return ItemViewHolder(view)

    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    }

    override fun getItemCount(): Int {

        // The header adds one slot: 2 gifts plus a header gives a count of 3.
        return if (headerView == null) datas.size else datas.size + 1
    }

    override fun onBindViewHolder(viewholder: RecyclerView.ViewHolder, position: Int) {
        // Header holders fall through without binding anything.
        if (viewholder is ItemViewHolder) {

            var giftimg =""
            // Guards against indexing into an empty list.
            if(datas.size>0) {

                // getRealPosition turns the adapter position into a list index: with a header,
                // position 1 reads datas[0].
                giftimg = datas[getRealPosition(position)].giftimg

                viewholder.itemView.findViewById<TextView>(R.id.textView_giftName).text = datas[getRealPosition(position)].giftname

                viewholder.itemView.findViewById<TextView>(R.id.textView_giftPoint).text = datas[getRealPosition(position)].giftnum.toString()

                viewholder.itemView.findViewById<TextView>(R.id.textView_num).text = datas[getRealPosition(position)].giftSum.toString()

                // Passes the same placeholder drawable for both of the image helper's drawable
                // arguments.
                ImageViewUtils.showImage(viewholder.itemView.context,viewholder.itemView.findViewById<ImageView>(R.id.imageView_gift),giftimg,R.drawable.icon_placeholder,R.drawable.icon_placeholder)
            }
        }
    }

    /**

     * 因为addHandView之后正常内容会后移，为了position正常，需要减去1

     */

    fun getRealPosition(originalPosition: Int): Int {

        // Subtracts the header slot: position 3 becomes index 2; without a header the position is
        // returned unchanged.
        return if (null == headerView) originalPosition else originalPosition - 1
    }
}
