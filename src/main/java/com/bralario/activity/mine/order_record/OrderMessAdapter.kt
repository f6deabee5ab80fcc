/*
 * Shows a list of OrderJLBean dishes as rows with a name, a line total and a quantity. getView
 * inflates a row only when no recycled view is given and stores a ListViewHolder in the view's
 * tag. Recycled rows reuse that holder. setContentView then fills the holder's three TextViews
 * from the bean at the same position. A null list is shown as zero rows.
 */
package com.bralario.activity.mine.order_record

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.bralario.activity.mine.order_record.bean.OrderJLBean
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

import java.text.DecimalFormat

/**
 *订单记录的详情页搞的adapter.
 */
class OrderMessAdapter(context: Context, private val orderRecordBeans: List<OrderJLBean>?) : BaseAdapter() {

    private var mLayoutInflater: LayoutInflater? = null
    private var mContext: Context? = null

    init {
        this.mContext = context
        if (mLayoutInflater == null) {
            mLayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
    }

    override fun getCount(): Int {
        // A null list counts as zero rows.
        return orderRecordBeans?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return orderRecordBeans?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ListViewHolder
        var rowView: View? = convertView
        if (rowView == null) {
            // The row is inflated without a parent. The holder built from it is cached in its tag,
            // so recycled rows skip the findViewById lookups.
            rowView = mLayoutInflater!!.inflate(R.layout.order_mess_list_item, null)
            if (rowView == null) {
                throw NullPointerException()
            } else {
                holder = getListViewHolder(rowView!!)
                rowView!!.tag = holder
            }
        } else {
            // A recycled row already carries the holder it was given when it was inflated.
            holder = rowView.tag as ListViewHolder
        }
        setContentView(holder, position)
        return rowView
    }

    private fun setContentView(viewHolder: ListViewHolder, position: Int) {
        if (orderRecordBeans != null && orderRecordBeans.size > 0) {
            val orderBean = orderRecordBeans[position]
            //名字
            viewHolder?.dishName?.text = "" + orderBean?.DishName
            //价格
            val beforePrice = StringUtils.parseDouble(orderBean.DishPrice)
            val DishNum = Integer.valueOf(orderBean.DishNum)
            val resultPrice = beforePrice * DishNum
            // A zero or negative total is shown as a plain ￥0, with no decimals.
            if (resultPrice <= 0) {
                viewHolder?.dishPrice?.text = "￥" + "0"
            } else {
                viewHolder?.dishPrice?.text = "￥" + DecimalFormat("0.00").format(resultPrice)
                LogUtils.d("afterprice:", "resultPrice" + DecimalFormat("0.00").format(resultPrice))
            }

            //份数
            viewHolder?.dishNum?.text = "x" + orderBean?.DishNum


        }

    }

    /**
     * Looks up the three TextViews once for each inflated row.
     */
    private fun getListViewHolder(convertView: View): ListViewHolder {
        val viewHolder = ListViewHolder()
        viewHolder.dishName = convertView.findViewById<View>(R.id.order_mess_dish_name) as TextView
        viewHolder.dishPrice = convertView.findViewById<View>(R.id.order_mess_item_price) as TextView
        viewHolder.dishNum = convertView.findViewById<View>(R.id.order_mess_item_num) as TextView
        return viewHolder
    }

    /**
     * Cached per row in the view tag, so its fields point at that row's TextViews.
     */
    inner class ListViewHolder {
        var dishName: TextView? = null
        var dishPrice: TextView? = null
        var dishNum: TextView? = null
    }
}
