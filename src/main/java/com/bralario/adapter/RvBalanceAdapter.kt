/*
 * Lists either spending records or top-up records from one BalanceBean, chosen by isPay. When it
 * is true, rows come from PayRecordList with the balance_xiaofei layout; when it is false, they
 * come from TopUpList with balance_chongzhi. isPay drives item count, layout inflation and binding
 * together, so all three read the same list. Top-up rows pass the amount through RSAUtils before
 * showing it, and they offer a pay action that forwards the row position to the
 * OnClickStartRecharge listener.
 */
package com.bralario.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.collection_coupon.bean.BalanceBean
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvBalanceAdapter : RecyclerView.Adapter<RvBalanceAdapter.ViewHolder> {
    /**
     * Set by the constructor, it selects the source list and the row layout for every adapter
     * callback below.
     */
    var isPay = false
    var balanceBean: BalanceBean
    var onClickStartRecharge: OnClickStartRecharge? = null
    @JvmName("setOnClickStartRechargeFn") fun setOnClickStartRecharge(onClickStartRecharge: OnClickStartRecharge?) { this.onClickStartRecharge = onClickStartRecharge }
    constructor(isPay: Boolean, balanceBean: BalanceBean){
        this.isPay = isPay
        this.balanceBean = balanceBean
    }

    /**
     * All rows in one adapter share one layout, so vieType is ignored and isPay alone decides
     * which layout is inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, vieType: Int): RvBalanceAdapter.ViewHolder {
        var view: View?
        if(isPay){
            view = LayoutInflater.from(parent.context).inflate(R.layout.balance_xiaofei,parent,false )
        }else{
            view = LayoutInflater.from(parent.context).inflate(R.layout.balance_chongzhi,parent,false )
        }
        return ViewHolder(view)
    }

    /**
     * Counts the same list that onBindViewHolder indexes, so every bound position is in range for
     * that list.
     */
    override fun getItemCount(): Int {
        if(isPay){
            return balanceBean.PayRecordList.size
        }else{
            return balanceBean.TopUpList.size
        }
    }

    override fun onBindViewHolder(viewHolder: RvBalanceAdapter.ViewHolder, position: Int) {
        if(isPay){
            // Items are read with ?., so a null record renders each field as the text "null" after
            // its label.
            viewHolder.itemView.findViewById<TextView>(R.id.XFBillNo)
                .setText("${StringUtils.getString(R.string.string_order_number)}${balanceBean.PayRecordList.get(position)?.BillNo}")

            viewHolder.itemView.findViewById<TextView>(R.id.XFMemberCardNo)
                .setText("${StringUtils.getString(R.string.string_card_number)}${balanceBean.PayRecordList.get(position)?.MemberCardNo}")

            viewHolder.itemView.findViewById<TextView>(R.id.XFOperateTime)
                .setText("${StringUtils.getString(R.string.string_spending_time)}${balanceBean.PayRecordList.get(position)?.OperateTime}")

            viewHolder.itemView.findViewById<TextView>(R.id.XFOrganizationName)
                .setText("${StringUtils.getString(R.string.string_spending_shop)}${balanceBean.PayRecordList.get(position)?.OrganizationName}")

            // PayMoney is shown as received, with no label prefix.
            viewHolder.itemView.findViewById<TextView>(R.id.XFPayMoney)
                .setText(balanceBean.PayRecordList.get(position)?.PayMoney)
        }else{
            // Money is passed through RSAUtils.getRSAStringToString before display, while the
            // other top-up fields are shown as received.
            viewHolder.itemView.findViewById<TextView>(R.id.CZMoney)
                .setText(RSAUtils.getRSAStringToString(balanceBean.TopUpList.get(position)?.Money))

            viewHolder.itemView.findViewById<TextView>(R.id.CZTopUpState)
                .setText(balanceBean.TopUpList.get(position)?.TopUpState)

            viewHolder.itemView.findViewById<TextView>(R.id.CZMemberCardNo)
                .setText("${StringUtils.getString(R.string.string_card_number)}${balanceBean.TopUpList.get(position)?.MemberCardNo}")

            viewHolder.itemView.findViewById<TextView>(R.id.CZTopUpID)
                .setText("${StringUtils.getString(R.string.string_order_number)}${balanceBean.TopUpList.get(position)?.TopUpID}")

            viewHolder.itemView.findViewById<TextView>(R.id.CZOperateTime)
                .setText("${StringUtils.getString(R.string.string_order_time)}${balanceBean.TopUpList.get(position)?.OperateTime}")

            viewHolder.itemView.findViewById<TextView>(R.id.CZPayTime)
                .setText("${StringUtils.getString(R.string.string_pay_time_real)}${balanceBean.TopUpList.get(position)?.PayTime}")

            viewHolder.itemView.findViewById<TextView>(R.id.CZPayStyle)
                .setText("${StringUtils.getString(R.string.string_pay_type)}${balanceBean.TopUpList.get(position)?.PayStyle}")

            viewHolder.itemView.findViewById<TextView>(R.id.CZPresentIntegral)
                .setText("${StringUtils.getString(R.string.string_giving)}${balanceBean.TopUpList.get(position)?.PresentIntegral}${StringUtils.getString(R.string.string_point)}")

            val str = balanceBean.TopUpList.get(position)?.TopUpState
            val str1 = balanceBean.TopUpList.get(position)?.TopUpID
            val str2 = balanceBean.TopUpList.get(position)?.Money
            // The pay button shows only when TopUpState equals the localized wait-to-pay string
            // resource, so the match depends on the app's current language. INVISIBLE keeps the
            // button's layout space for the other states.
            if(str == StringUtils.getString(R.string.string_wait_to_pay)){
                viewHolder.itemView.findViewById<TextView>(R.id.zhifu).visibility = View.VISIBLE
            }else{
                viewHolder.itemView.findViewById<TextView>(R.id.zhifu).visibility = View.INVISIBLE
            }

            // The listener checks the captured state again before calling clickStartRecharge, so a
            // tap on a hidden button does nothing. The callback receives only the position, not
            // the record.
            viewHolder.itemView.findViewById<TextView>(R.id.zhifu).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    if(str == StringUtils.getString(R.string.string_wait_to_pay)) {
                        onClickStartRecharge?.clickStartRecharge(position)
                    }
                }
            })
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * position is an index into balanceBean.TopUpList for a row whose state matched the
     * wait-to-pay string.
     */
    interface OnClickStartRecharge{
        fun clickStartRecharge(position: Int)
    }
}
