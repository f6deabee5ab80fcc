/*
 * Supplies a ListView with one row per SelectCityInfo, showing its CityName and highlighting one
 * chosen position. Rows come from R.layout.select_city_item, and each new row's TextView is cached
 * in a ListViewHolder stored as the row's tag. Recycled rows skip the lookup and read the holder
 * back. getView fills in the name and then colors the row: red background with white text at
 * selectItem, transparent background with gray text everywhere else. setSelectItem only stores the
 * index, so rows show the change the next time getView runs for them.
 */
package com.bralario.activity.home.nearbyrestaurant.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bralario.activity.home.nearbyrestaurant.bean.SelectCityInfo
import com.lanlavo.tudali.R

/**
 * The list is kept as given, and a null list makes an empty adapter.
 */
class SelectCityListViewAdapter(context: Context, informationList: List<SelectCityInfo>?) : BaseAdapter() {
    private var mContext: Context? = null
    private var mLayoutInflater: LayoutInflater? = null
    private val mInformationList: List<SelectCityInfo>?
    private var selectItem = -1

    override fun getCount(): Int {
        return if (mInformationList == null) {
            0
        } else mInformationList!!.size
    }

    /**
     * A null list gives null, and a position outside the list throws from the list lookup.
     */
    override fun getItem(position: Int): Any? {
        return if (mInformationList == null) {
            null
        } else mInformationList!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * 设置高亮显示的项
     * @param selectItem 设置为高亮的第几项
     */
    fun setSelectItem(selectItem: Int) {
        this.selectItem = selectItem
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        var viewHolder: ListViewHolder? = null
        if (convertView == null) {
            convertView = if (mLayoutInflater == null) null else mLayoutInflater!!.inflate(R.layout.select_city_item, null)
            if (convertView != null) {
                viewHolder = getListViewHolder(convertView)
            }
            if (convertView != null) {
                convertView.setTag(viewHolder)
            }
        } else {
            // This cast works because every row this adapter inflates was tagged with its holder
            // above.
            viewHolder = convertView.getTag() as ListViewHolder
        }
        setContentView(viewHolder, position)
        // Both branches set both colors because a recycled row still carries the previous row's
        // highlight.
        if (position == selectItem) {
            convertView?.setBackgroundColor(Color.RED)
            viewHolder?.textView_name?.setTextColor(Color.WHITE)
        } else {
            // Color value 0 is fully transparent, so the list's own background shows through.
            convertView?.setBackgroundColor(0)
            viewHolder?.textView_name?.setTextColor(mContext!!.resources.getColor(R.color.gray))
        }
        return convertView
    }

    private fun setContentView(viewHolder: ListViewHolder?, position: Int) {
        // The size check keeps an empty list from being indexed.
        if (mInformationList != null && mInformationList!!.size > 0) {
            val mSelectCityInfo: SelectCityInfo = mInformationList!!.get(position)
            viewHolder?.textView_name?.setText(mSelectCityInfo.CityName)
        }
    }

    private fun getListViewHolder(convertView: View): ListViewHolder {
        val holder = ListViewHolder()
        holder.textView_name = convertView.findViewById<View?>(R.id.textView_name) as TextView
        return holder
    }

    inner class ListViewHolder {
        var textView_name: TextView? = null
    }

    /**
     * This runs after the property initializers, so mLayoutInflater is still null and is always
     * fetched here.
     */
    init {
        mInformationList = informationList
        mContext = context
        if (mLayoutInflater == null) {
            mLayoutInflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
    }
}
