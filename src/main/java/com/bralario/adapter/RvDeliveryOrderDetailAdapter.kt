/*
 * Lists OrderJLBean dish lines in order_mess_list_item rows, with an optional header view and
 * footer view added through addHeaderView and addFooterView. The header takes position 0 when
 * present, the dishes follow, and the footer sits after the last dish. getRealPosition removes the
 * header offset before list lookups. Each dish row shows its name, its quantity as "x" plus the
 * count, and its price times quantity, formatted to two decimals.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.order_record.bean.OrderJLBean
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

import java.text.DecimalFormat

class RvDeliveryOrderDetailAdapter(var deliverItemBeans: List<OrderJLBean> ) : RecyclerView.Adapter<RvDeliveryOrderDetailAdapter.ViewHolder>() {
    val TAG="RvDeliveryOrderDetail"
    var headerView: View? = null
    var footerView: View? = null
    /**
     * These view-type values are returned by getItemViewType and matched again in
     * onCreateViewHolder.
     */
    val VIEW_TYPE_HEADER = 0
    val VIEW_TYPE_CONTENT = 1
    val VIEW_TYPE_FOOTER = 2
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {

    }
    //添加头布局
    fun addHeaderView(headerView: View) {
        LogUtils.d(TAG, "addheaderview" + headerView + deliverItemBeans.size)
        this.headerView = headerView
        notifyItemInserted(0)
    }
    //添加尾布局
    fun addFooterView(footerView: View) {
        LogUtils.d(TAG, "addFooterView" + footerView + deliverItemBeans.size)
        this.footerView = footerView
        // The footer index counts the header. For example, 3 dishes with a header insert the
        // footer at 4.
        notifyItemInserted(deliverItemBeans.size + if (headerView == null) 0 else 1)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == VIEW_TYPE_HEADER) {
            // The supplied header and footer views are used as they are. The !! is reached only
            // when getItemViewType returned these types, which requires the view to be set or the
            // count to include that position.
            return ViewHolder(headerView!!)
        } else if (viewType == VIEW_TYPE_CONTENT) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.order_mess_list_item, parent, false)
            return ViewHolder(view)
        } else if (viewType == VIEW_TYPE_FOOTER) {
            return ViewHolder(footerView!!)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.order_mess_list_item, parent, false)
            return ViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0 && headerView != null) return VIEW_TYPE_HEADER
        // For example, with 3 dishes and a header, position 0 is the header, 1 to 3 are content,
        // and 4 is the footer.
        return if (position == deliverItemBeans.size + if (headerView == null) 0 else 1) VIEW_TYPE_FOOTER else VIEW_TYPE_CONTENT
    }

    override fun getItemCount(): Int {
        // For example, 3 dishes plus a header and a footer gives 5 rows.
        return deliverItemBeans.size+ (if (headerView == null) 0 else 1)+ if (footerView == null) 0 else 1
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Header and footer rows have no dish fields to fill, so they are skipped.
        if (getItemViewType(position) == VIEW_TYPE_FOOTER
            || getItemViewType(position) == VIEW_TYPE_HEADER) return
        viewHolder.itemView.findViewById<TextView>(R.id.DishName).text = "" + deliverItemBeans.get(getRealPosition(position)).DishName
        val dishprice=StringUtils.parseDouble(deliverItemBeans.get(getRealPosition(position)).DishPrice)

        // Integer.valueOf throws NumberFormatException if DishNum is not an integer string.
        val dishNum:Int=Integer.valueOf(deliverItemBeans.get(getRealPosition(position)).DishNum)

        val total_price=dishprice*dishNum;
        // A zero or negative total shows "￥0" without decimals. Otherwise, for example, 12.5 × 2
        // shows "￥25.00".
        if(total_price<=0)
        {
            viewHolder.itemView.findViewById<TextView>(R.id.DishPrice).text ="￥0"
        }else
        {
            val df =  DecimalFormat ("0.00");
            viewHolder.itemView.findViewById<TextView>(R.id.DishPrice).text="￥"+df.format(total_price)
        }

        viewHolder.itemView.findViewById<TextView>(R.id.DishNum).text ="x"+deliverItemBeans.get(getRealPosition(position)).DishNum

    }
    fun getRealPosition(originalPosition: Int): Int {
        // For example, adapter position 1 with a header maps to list index 0. Without a header,
        // positions map unchanged.
        return originalPosition - if (headerView == null) 0 else 1
    }

}
