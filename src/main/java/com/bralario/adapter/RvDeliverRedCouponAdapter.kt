/*
 * Lists HongBaoBean entries in hong_bao_item rows and styles each row as usable or not by
 * comparing its UseFlag with the string_no resource text. The caller calls setSelectItemPosition
 * to choose a row, and every row is then rebound. Binding the selected usable row shows its "you"
 * view and sends an "ACTION_RED_COUPON_SELECT" broadcast carrying that bean. Row taps only report
 * the position to onRvItemClickListener, and the caller decides whether to select it.
 */
package com.bralario.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.takeout.bean.HongBaoBean
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvDeliverRedCouponAdapter(var hongBaoBeans: List<HongBaoBean>) : RecyclerView.Adapter<RvDeliverRedCouponAdapter.ViewHolder>() {
    var onRvItemClickListener: OnRvItemClickListener? = null
    /**
     * The JvmName keeps this explicit setter from clashing on the JVM with the setter Kotlin
     * generates for the var above.
     */
    @JvmName("setOnRvItemClickListenerFn") fun setOnRvItemClickListener(onRvItemClickListener: OnRvItemClickListener?) { this.onRvItemClickListener = onRvItemClickListener }
    /**
     * A value of -1 means no selection. While it is -1, binding leaves the "you" view's visibility
     * on usable rows unchanged.
     */
    var setlectItem:Int=-1

    /**
     * Holds the text colors each TextView has right after inflation. Usable rows restore these
     * after a recycled row was painted black by the unusable branch.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val qianColors = itemView.findViewById<TextView>(R.id.qian).textColors
        val priceColors = itemView.findViewById<TextView>(R.id.hongbao_price).textColors
        val idColors = itemView.findViewById<TextView>(R.id.hongbao_id).textColors
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.hong_bao_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return hongBaoBeans.size
    }
    /**
     * The full refresh rebinds every visible row, so the old selection's marker is hidden and the
     * new row's bind sends the broadcast.
     */
    fun setSelectItemPosition(selectPosition:Int)
    {
        setlectItem=selectPosition;
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The listener is replaced on each bind and reports the position this row was bound at.
        viewHolder.itemView.setOnClickListener(View.OnClickListener {
            if (onRvItemClickListener != null) {
                onRvItemClickListener!!.onItemClick(position)
            }
        })

        // Both branches set the colors, backgrounds and "you" visibility, because a recycled row
        // may still carry the other style.
        if(hongBaoBeans.get(position).UseFlag==StringUtils.getString(R.string.string_no))
        {
            viewHolder.itemView.findViewById<TextView>(R.id.qian).setTextColor(viewHolder.qianColors)
            viewHolder.itemView.findViewById<TextView>(R.id.hongbao_price).setTextColor(viewHolder.priceColors)
            viewHolder.itemView.findViewById<TextView>(R.id.hongbao_id).setTextColor(viewHolder.idColors)
            viewHolder.itemView.setBackgroundResource(R.drawable.hongbao_select)
            viewHolder.itemView.findViewById<TextView>(R.id.xianjin_hongbao).setBackgroundResource(R.drawable.xianjin1)
            // For example, with setlectItem at 2, row 2 shows "you" and broadcasts, while other
            // usable rows hide it.
            if((setlectItem==position))
            {
                viewHolder.itemView.findViewById<TextView>(R.id.you).visibility=View.VISIBLE
                //发送广播更新订单中的红包选项
                val intent= Intent()
                intent.action="ACTION_RED_COUPON_SELECT"
                intent.putExtra("DATA_TAKEOUT_RED_COUPON",hongBaoBeans.get(position))
                // The broadcast goes out every time this row is bound while selected, not just
                // once per selection.
                viewHolder.itemView.context.sendBroadcast(intent)
            }else if(setlectItem!=-1)
            {
                viewHolder.itemView.findViewById<TextView>(R.id.you).visibility=View.INVISIBLE

            }

        }else
        {
            viewHolder.itemView.findViewById<TextView>(R.id.qian).setTextColor(viewHolder.itemView.context.resources.getColor(R.color.black))
            viewHolder.itemView.findViewById<TextView>(R.id.hongbao_price).setTextColor(viewHolder.itemView.context.resources.getColor(R.color.black))
            viewHolder.itemView.findViewById<TextView>(R.id.hongbao_id).setTextColor(viewHolder.itemView.context.resources.getColor(R.color.black))
            viewHolder.itemView.setBackgroundResource(R.drawable.hongbao_no)
            viewHolder.itemView.findViewById<TextView>(R.id.you).visibility=View.INVISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.xianjin_hongbao).setBackgroundResource(R.drawable.xianjin2)
        }
        // These four texts are set in both cases.
        viewHolder.itemView.findViewById<TextView>(R.id.hongbao_price).text=hongBaoBeans.get(position).Money
        viewHolder.itemView.findViewById<TextView>(R.id.hongbao_out_time).text=hongBaoBeans.get(position).ExpireDate
        viewHolder.itemView.findViewById<TextView>(R.id.hongbao_id).text=hongBaoBeans.get(position).ID
        viewHolder.itemView.findViewById<TextView>(R.id.hongbao_name).text=hongBaoBeans.get(position).LuckyMoneyName
    }
}
