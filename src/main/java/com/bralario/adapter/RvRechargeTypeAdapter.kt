/*
 * Shows recharge options as a list of tappable items, each built from one RechargeTypeBean with
 * its money amount and its bonus points. The item whose index equals selectPosition is drawn in
 * theme red on the selected background, and every other item in black and gray on the unselected
 * one. A tap only reports its index to onItemClickListener. The highlight moves only when the
 * caller passes that index to updateSelectPosition, which rebinds every item.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.home.recharge.bean.RechargeTypeBean
import com.bralario.util.DensityUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import java.util.ArrayList

/**
 * 充值类型
 */
class RvRechargeTypeAdapter(var moneyTypeList: ArrayList<RechargeTypeBean>): RecyclerView.Adapter<RvRechargeTypeAdapter.ViewHolder>() {

    /**
     * Receives the tapped index; while null, taps do nothing.
     */
    var onItemClickListener : OnRvItemClickListener? = null
    /**
     * The JVM name is changed because the property already generates a setter named
     * setOnItemClickListener, and an identical signature would clash.
     */
    @JvmName("setOnItemClickListenerFn") fun setOnItemClickListener(onItemClickListener: OnRvItemClickListener?) { this.onItemClickListener = onItemClickListener }

    /**
     * Starts at 0, so the first entry is highlighted until updateSelectPosition is called; an
     * index outside the list highlights nothing.
     */
    var selectPosition = 0 //选中位置

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvRechargeTypeAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rv_recharge_money_type_item, parent, false)
        val holder  = ViewHolder(view)
        return holder
    }

    override fun getItemCount(): Int {
        return moneyTypeList.size
    }

    fun updateSelectPosition(position: Int) {
        this.selectPosition = position
        // Rebinds all items so the old highlight is cleared and the new one drawn, since the
        // selection is only read during binding.
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RvRechargeTypeAdapter.ViewHolder, position: Int) {
        //价格
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money)?.text = moneyTypeList[position].Money + StringUtils.getString(R.string.string_yuan)

        //赠送
        viewHolder.itemView.findViewById<TextView>(R.id.tv_point)?.text = StringUtils.getString(R.string.string_giving) +moneyTypeList[position].PresentIntegral+
                StringUtils.getString(R.string.string_point)

        //选中效果
        if (position == selectPosition) {
            viewHolder.itemView.findViewById<TextView>(R.id.tv_money)?.setTextColor(StringUtils.getColor(R.color.theme_red))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_point)?.setTextColor(StringUtils.getColor(R.color.theme_red))
            viewHolder.itemView?.setBackgroundResource(R.drawable.recharge_value_button_is_select)
        } else {
            // Both branches set every color and the background, because a recycled view keeps
            // whatever its previous item set.
            viewHolder.itemView.findViewById<TextView>(R.id.tv_money)?.setTextColor(StringUtils.getColor(R.color.design_text_black))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_point)?.setTextColor(StringUtils.getColor(R.color.gray))
            viewHolder.itemView.setBackgroundResource(R.drawable.recharge_value_button_no_select)
        }


        //间距设置
        val params = viewHolder.itemView.layoutParams as RecyclerView.LayoutParams
        // Even indexes get 10dp left and top margins, and odd ones also get 10dp on the right; for
        // example, index 3 gets 10, 10, 10, 0.
        if (position % 2 == 0){
            params.setMargins(DensityUtils.dp2px(viewHolder.itemView.context, 10F), DensityUtils.dp2px(viewHolder.itemView.context, 10F), 0, 0)
        } else{
            params.setMargins(DensityUtils.dp2px(viewHolder.itemView.context, 10F), DensityUtils.dp2px(viewHolder.itemView.context, 10F), DensityUtils.dp2px(viewHolder.itemView.context, 10F), 0)
        }


        // The listener gets the index captured when this holder was bound; a rebind after the list
        // changes refreshes it.
        viewHolder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
