/*
 * Turns a list of shop order records into order cards that show the receiver, pay time, address,
 * state, logistics and amount. Each card also shows or hides its evaluate, pay and confirm-receipt
 * buttons according to the order's state text. A tap on the whole card goes to the item click
 * listener with its position. A button tap goes to the order listener with the order id and
 * position, plus the price for payment. Both listeners are optional and are only read at click
 * time, so the host can set them after binding, and the adapter itself never changes the list.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.shop_record.bean.ShopRecordBean
import com.bralario.sys.utils.StringUtil
import com.bralario.util.LogUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvShopRecordsAdapter(var shopRecordBeans: List<ShopRecordBean>) :
        RecyclerView.Adapter<RvShopRecordsAdapter.ViewHolder>() {
    /**
     * Read when the card is tapped, not when it is bound, so a listener set later still works;
     * while it is null a tap is only logged.
     */
    var onRvItemClickListener: OnRvItemClickListener? = null
    /**
     * The JvmName keeps this method from clashing on the JVM with the setter generated for the
     * public var, which has the same name and parameter.
     */
    @JvmName("setOnRvItemClickListenerFn") fun setOnRvItemClickListener(onRvItemClickListener: OnRvItemClickListener?) { this.onRvItemClickListener = onRvItemClickListener }
    var onOrderDealWithListener: OnOrderDealWithListener? = null
    @JvmName("setOnOrderDealWithListenerFn") fun setOnOrderDealWithListener(onOrderDealWithListener: OnOrderDealWithListener?) { this.onOrderDealWithListener = onOrderDealWithListener }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shop_record_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return shopRecordBeans.size
    }

    /**
     * Every view is looked up and every listener is set again on each bind, so a recycled holder
     * does not keep an earlier row's handlers or button visibility.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<RelativeLayout>(R.id.rl_item).setOnClickListener {
            LogUtils.d("rvshoprecordsadapter", "onitemclick$position")
            if (onRvItemClickListener != null) {
                onRvItemClickListener!!.onItemClick(position)
            }
        }
        // Each label is a localized prefix joined directly to the raw field value, with no
        // separator added.
        viewHolder.itemView.findViewById<TextView>(R.id.OrderUserName).text = StringUtils.getString(R.string.string_receive_persion) + shopRecordBeans[position].ReceiveName
        viewHolder.itemView.findViewById<TextView>(R.id.BookingTime).text = StringUtils.getString(R.string.string_pay_time) + shopRecordBeans[position].OperateTime
        viewHolder.itemView.findViewById<TextView>(R.id.OrderUserAddress).text = StringUtils.getString(R.string.string_delivery_address_title) + shopRecordBeans[position].ReceiverAddress
        viewHolder.itemView.findViewById<TextView>(R.id.OrderState).text = shopRecordBeans[position].OrderState
        // The carrier name and tracking number are joined with two spaces.
        viewHolder.itemView.findViewById<TextView>(R.id.OrderWuLiu).text = StringUtils.getString(R.string.string_logistics_information) + shopRecordBeans[position].LogisticsName + "  " + shopRecordBeans[position].LogisticsNo
        viewHolder.itemView.findViewById<TextView>(R.id.OrderMONEY).text = StringUtils.getString(R.string.string_money_title) + shopRecordBeans[position].OrderMoney
        // Evaluate shows only if there is no comment yet and the state text exactly equals the
        // localized finished string. For example, a finished order with a blank Comment shows it,
        // while the same order with Comment "good" hides it.
        if (StringUtil.isBlank(shopRecordBeans[position].Comment) && StringUtils.getString(R.string.string_already_finish) == shopRecordBeans[position].OrderState) {
            viewHolder.itemView.findViewById<TextView>(R.id.OrderEvaluate).visibility = View.VISIBLE
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.OrderEvaluate).visibility = View.GONE
        }
        // The pay button shows only when the state text equals the wait-to-pay string.
        if (StringUtils.getString(R.string.params_order_status_wait_to_pay) == shopRecordBeans[position].OrderState) {
            viewHolder.itemView.findViewById<TextView>(R.id.shop_sub_zhifu).visibility = View.VISIBLE
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.shop_sub_zhifu).visibility = View.GONE
        }
        // Confirm-receipt shows for either the paid state or the delivered state.
        if (StringUtils.getString(R.string.params_order_status_already_pay) == shopRecordBeans[position].OrderState || StringUtils.getString(R.string.string_already_delivery) == shopRecordBeans[position].OrderState) {
            viewHolder.itemView.findViewById<TextView>(R.id.shop_sub_shouhuo).visibility = View.VISIBLE
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.shop_sub_shouhuo).visibility = View.GONE
        }
        // These values are captured at bind time, so each button reports the order id and price of
        // the row bound here.
        val orderId = shopRecordBeans[position].OrderID
        val price = shopRecordBeans[position].OrderMoney
        viewHolder.itemView.findViewById<TextView>(R.id.OrderEvaluate).setOnClickListener {
            if (onOrderDealWithListener != null) {
                onOrderDealWithListener!!.orderEvaluate(orderId, position)
            }
        }
        viewHolder.itemView.findViewById<TextView>(R.id.shop_sub_shouhuo).setOnClickListener {
            if (onOrderDealWithListener != null) {
                onOrderDealWithListener!!.confirmReceipt(orderId, position)
            }
        }
        viewHolder.itemView.findViewById<TextView>(R.id.shop_sub_zhifu).setOnClickListener {
            if (onOrderDealWithListener != null) {
                onOrderDealWithListener!!.startPayOrder(position, price, orderId)
            }
        }
        // Visibility is not set for the delete button here, so it keeps whatever the layout gives
        // it for every state.
        viewHolder.itemView.findViewById<Button>(R.id.bt_delete).setOnClickListener {
            if (onOrderDealWithListener != null) {
                onOrderDealWithListener!!.deleteOrder(orderId, position)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Implemented by the host to carry out each order action; note that startPayOrder takes
     * position first, unlike the other three methods.
     */
    interface OnOrderDealWithListener {
        fun orderEvaluate(orderId: String, position: Int)
        fun deleteOrder(orderId: String, position: Int)
        fun confirmReceipt(orderId: String, position: Int)
        fun startPayOrder(position: Int, price: String, orderId: String)
    }

}
