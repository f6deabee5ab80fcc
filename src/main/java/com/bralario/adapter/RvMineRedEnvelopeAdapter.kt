/*
 * Shows red envelopes in a RecyclerView and styles each row from two inputs: the row's IsUse value
 * and the list-wide valid flag given at construction. Three combinations are handled. An unused
 * envelope in a valid list gets a blue background, a scan-only label and red amounts. A used or
 * unused envelope in an invalid list gets a gray background with a used or out-of-date stamp. The
 * amount, the expiry text and a click listener that reports the row position are set for every
 * row.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.collection_coupon.bean.RedEnveResponse
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvMineRedEnvelopeAdapter(redEnvelopeBeans: MutableList<RedEnveResponse.GetAppCouponMessagelistBean>,
                               valid:Boolean
) : RecyclerView.Adapter<RvMineRedEnvelopeAdapter.ViewHolder>() {
     /**
      * Read on every count and bind, so replacing or changing it takes effect only after the
      * adapter is notified.
      */
     var redEnvelopeBeans = redEnvelopeBeans
     var isValid = valid
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

    }

     var onRvItemClickListener:OnRvItemClickListener?=null
     /**
      * JvmName keeps this setter from clashing with the one the var generates; both store the same
      * listener.
      */
     @JvmName("setOnRvItemClickListenerFn") fun setOnRvItemClickListener(onRvItemClickListener: OnRvItemClickListener?) { this.onRvItemClickListener = onRvItemClickListener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(parent.context).inflate(R.layout.redenve_hong_bao_item,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int=redEnvelopeBeans.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Any pair not matched here, such as IsUse 1 in a valid list, runs no branch, so the row
        // keeps whatever label, background and colours its view already had.
        if (this.redEnvelopeBeans[position].IsUse==0&&isValid){
            viewHolder.itemView.findViewById<TextView>(R.id.shiyong).visibility=View.VISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.shiyong).text=StringUtils.getString(R.string.string_only_scan_used)
            viewHolder.itemView.findViewById<RelativeLayout>(R.id.lanseBg).setBackgroundResource(R.drawable.hongbao_item_blues)
            // INVISIBLE hides the stamp but keeps its space, so the layout stays the same as in
            // the gray cases.
            viewHolder.itemView.findViewById<ImageView>(R.id.shixiao).visibility = View.INVISIBLE
            viewHolder.itemView.findViewById<TextView>(R.id.qian).setTextColor(StringUtils.getColor(R.color.theme_red))
            viewHolder.itemView.findViewById<TextView>(R.id.hongbao_price).setTextColor(StringUtils.getColor(R.color.theme_red))
        } else if (redEnvelopeBeans[position].IsUse==1&&!isValid){
            viewHolder.itemView.findViewById<TextView>(R.id.shiyong).visibility=View.GONE
            viewHolder.itemView.findViewById<RelativeLayout>(R.id.lanseBg).setBackgroundResource(R.drawable.hongbao_item_hui)
            viewHolder.itemView.findViewById<ImageView>(R.id.shixiao).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<ImageView>(R.id.shixiao)
                .setImageResource(R.drawable.icon_used)
            viewHolder.itemView.findViewById<TextView>(R.id.qian).setTextColor(StringUtils.getColor(R.color.design_text_gray))
            viewHolder.itemView.findViewById<TextView>(R.id.hongbao_price).setTextColor(StringUtils.getColor(R.color.design_text_gray))

        }else if (redEnvelopeBeans[position].IsUse==0&&!isValid){
            viewHolder.itemView.findViewById<TextView>(R.id.shiyong).visibility=View.GONE
            viewHolder.itemView.findViewById<RelativeLayout>(R.id.lanseBg).setBackgroundResource(R.drawable.hongbao_item_hui)
            viewHolder.itemView.findViewById<ImageView>(R.id.shixiao).visibility = View.VISIBLE
            viewHolder.itemView.findViewById<ImageView>(R.id.shixiao)
                .setImageResource(R.drawable.icon_red_coupon_outof_date)
            viewHolder.itemView.findViewById<TextView>(R.id.qian).setTextColor(StringUtils.getColor(R.color.design_text_gray))
            viewHolder.itemView.findViewById<TextView>(R.id.hongbao_price).setTextColor(StringUtils.getColor(R.color.design_text_gray))
        }
        // String concatenation turns CouponMoney into text whatever its numeric type.
        viewHolder.itemView.findViewById<TextView>(R.id.hongbao_price).text=""+this.redEnvelopeBeans[position].CouponMoney
        // Every "T" in the end time becomes two spaces, so a value with a T between its date and
        // time parts reads as the date, two spaces, then the time.
        viewHolder.itemView.findViewById<TextView>(R.id.hongbao_out_time).text=StringUtils.getString(R.string.string_valid_date_until_title)+this.redEnvelopeBeans[position].CouponUseEndTime.replace("T", "  ")

        viewHolder.itemView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Passes the position captured at bind time; nothing happens when no listener is
                // set.
                onRvItemClickListener?.onItemClick(position)
            }

        })
    }

}
