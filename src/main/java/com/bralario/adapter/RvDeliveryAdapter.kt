/*
 * Shows a list of OrderRecordBean orders in order_record_list_item rows: receiver with mobile,
 * booking time, address and state. Three optional listeners each receive the adapter position: a
 * tap on the rv_content area, a tap on the OrderEvaluate label, and a tap on the delete button.
 * The evaluate label is shown only for finished orders that have no comment. Tapping it checks the
 * same rule again before it calls the comment listener.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.order_record.bean.OrderRecordBean
import com.bralario.sys.utils.StringUtil
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R

class RvDeliveryAdapter(var orderRecordBeans: List<OrderRecordBean>  ) : RecyclerView.Adapter<RvDeliveryAdapter.ViewHolder>() {
    var onRvItemClickListener:OnRvItemClickListener? = null
    /**
     * The JvmName values on these setters avoid JVM signature clashes with the setters Kotlin
     * generates for each listener var.
     */
    @JvmName("setOnRvItemClickListenerFn") fun setOnRvItemClickListener(onRvItemClickListener: OnRvItemClickListener?) { this.onRvItemClickListener = onRvItemClickListener }
    var onCommentClickListener:OnCommentClickListener? =null
    @JvmName("setOnCommentClickListenerFn") fun setOnCommentClickListener(onCommentClickListener: OnCommentClickListener?) { this.onCommentClickListener = onCommentClickListener }
    var onDeleteItemListener:OnDeleteItemListener? =null
    @JvmName("setOnDeleteItemListenerFn") fun setOnDeleteItemListener(onDeleteItemListener: OnDeleteItemListener?) { this.onDeleteItemListener = onDeleteItemListener }
    /**
     * Holds no view references, so bind looks up every view on itemView each time.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
    interface OnCommentClickListener {
        fun onClickComment(position: Int)
    }
    interface OnDeleteItemListener {
        fun onDeleteItem(position: Int)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.order_record_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return orderRecordBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Only the rv_content view forwards to the item listener. The evaluate label and delete
        // button have their own handlers below.
        viewHolder.itemView.findViewById<RelativeLayout>(R.id.rv_content).setOnClickListener(View.OnClickListener {
            if (onRvItemClickListener != null) {
                onRvItemClickListener!!.onItemClick(position)
            }
        })
        // The text is built as the receiver prefix, then the name, then the mobile in parentheses,
        // for example prefix + "N(M)".
        viewHolder.itemView.findViewById<TextView>(R.id.OrderUserName).text =StringUtils.getString(R.string.string_receive_persion)+orderRecordBeans.get(position).OrderUserName+"("+orderRecordBeans.get(position).OrderMobile+")"
        viewHolder.itemView.findViewById<TextView>(R.id.BookingTime).text =StringUtils.getString(R.string.string_arrive_time)+orderRecordBeans.get(position).BookingTime
        viewHolder.itemView.findViewById<TextView>(R.id.OrderUserAddress).text =StringUtils.getString(R.string.string_arrive_address)+orderRecordBeans.get(position).OrderUserAddress
        viewHolder.itemView.findViewById<TextView>(R.id.OrderState).text=orderRecordBeans.get(position).OrderState
        // For example, a state equal to string_already_finish with a blank Comment gives VISIBLE.
        // A non-blank comment or any other state gives GONE. Both branches are needed because rows
        // are recycled.
        if(StringUtil.isBlank(orderRecordBeans.get(position).Comment) &&  StringUtils.getString(R.string.string_already_finish)==orderRecordBeans.get(position).OrderState)
        {
            viewHolder.itemView.findViewById<TextView>(R.id.OrderEvaluate).visibility=View.VISIBLE
        }else
        {
            viewHolder.itemView.findViewById<TextView>(R.id.OrderEvaluate).visibility=View.GONE
        }
        // These are captured at bind time, so the click handler checks the values the row was
        // bound with.
        val comment=orderRecordBeans.get(position).Comment
        val orderState=orderRecordBeans.get(position).OrderState
        orderRecordBeans.get(position).OrderID
        viewHolder.itemView.findViewById<TextView>(R.id.OrderEvaluate).setOnClickListener(View.OnClickListener() {
            // If the condition fails, the user gets a short toast saying only finished orders can
            // be commented on, and the comment listener is not called.
            if(StringUtil.isBlank( comment) && StringUtils.getString(R.string.string_already_finish)==orderState)
            {
                if (onCommentClickListener != null) {
                    onCommentClickListener!!.onClickComment(position)
                }
            }else
            {
                T.showShort(viewHolder.itemView.context, StringUtils.getString(R.string.string_only_already_finish_order_can_comment))
            }

        })
        // The delete listener gets the bound position. This adapter does not change
        // orderRecordBeans itself.
        viewHolder.itemView.findViewById<Button>(R.id.bt_delete).setOnClickListener(View.OnClickListener {
            if (onDeleteItemListener != null) {
                onDeleteItemListener!!.onDeleteItem(position)
            }
        })

    }
}
