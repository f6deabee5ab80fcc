/*
 * Feeds a grid with gift category names from a GiftCategory response, one cell per position up to
 * the given count. getView reuses a recycled cell through the Viewholder kept in its tag, then
 * picks the background by comparing the position with originalPosition and writes the category
 * name. Setting originalPosition shows no change until the cells are rebound.
 */
package com.bralario.activity.home.gift.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

import com.bralario.activity.home.gift.bean.GiftCategory
import com.lanlavo.tudali.R

class GiftCategoryAdapter(private val context: Context, private val category: GiftCategory,private val count: Int, originalPosition: Int = -1) : BaseAdapter() {
    // Always starts with no item highlighted; the constructor argument is not applied
    var originalPosition: Int = -1
    private val mInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * count comes from the caller, not from the list size, so it must not exceed
     * category.GiftCategory.size or getView and getItem index past the end.
     */
    override fun getCount(): Int {
        return count
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItem(position: Int): Any {
        return category.GiftCategory[position]
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewholder:Viewholder
        val view:View
        // The first use of a cell inflates the layout and caches its two views in a Viewholder
        // stored as the tag; a recycled cell reads them back instead of looking them up again.
        if(convertView == null) {
            viewholder = Viewholder()
            view = mInflater.inflate(R.layout.gridview_item, null)
            viewholder.tvItemName = view.findViewById<View>(R.id.tv_item_name) as TextView
            viewholder.llBack =  view.findViewById<View>(R.id.ll_back) as LinearLayout
            view.tag = viewholder
        } else {
            view = convertView
            viewholder = view.tag as Viewholder
        }
        // Only the cell whose position equals originalPosition gets the highlighted background; at
        // -1 no cell matches.
        if(originalPosition == position) {
            viewholder.llBack?.setBackgroundResource(R.drawable.lpdh_true_btn)
        }else {
            viewholder.llBack?.setBackgroundResource(R.drawable.gridview_item_shape)
            viewholder?.tvItemName?.setTextColor(Color.BLACK)
        }
        viewholder.tvItemName?.text=  category.GiftCategory[position].CategoryName
        return view
    }
    /**
     * Holds the looked-up views of one cell so rebinding skips findViewById.
     */
    inner  class Viewholder{
        var tvItemName :TextView?=null
        var llBack: LinearLayout?= null
    }
}
