/*
 * Lists member coupons as checkbox rows and limits how many can be checked, using two multiples
 * the caller passes in. Each bind gives the CheckBox two listeners. A checked-change listener
 * mirrors the box into isAble. A click listener counts selections in selectNormalNums and then
 * either passes the coupon to the listener or rejects the choice through showNotSelectStatus,
 * which shows a dialog and unchecks the box. The init block joins the DishName values of
 * notAutoOrderBeans for the dialog text.
 */
package com.bralario.activity.home.selfcheckout.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.bralario.activity.home.selfcheckout.bean.AllTypesCouponBean
import com.bralario.activity.home.selfcheckout.bean.AutoOrderBean
import com.bralario.evenbus.Coupon
import com.bralario.sys.utils.Utils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvNormalCouponAdapter(
    var couponBeans: List<AllTypesCouponBean.MemberCouponListBean>,
    var defaultCouponMultiple: Double,
    var realCouponMultiple: Double,
    var notAutoOrderBeans: ArrayList<AutoOrderBean>
) : RecyclerView.Adapter<RvNormalCouponAdapter.ViewHolder>() {
    /**
     * Number of coupons counted as checked. Each accepted check adds one, and each uncheck or
     * rejection takes one away.
     */
    var selectNormalNums: Int = 0
    var onSelectNormalCouponListener: OnSelectNormalCouponListener? = null

    /**
     * Built once in init, so names A and B give "A,B". An empty list leaves it empty.
     */
    var notAutoOrderBeanNames: StringBuffer = StringBuffer()

    init {
        for ((index, autoOrderBean) in notAutoOrderBeans.withIndex()) {
            if (index != notAutoOrderBeans.size - 1) {
                notAutoOrderBeanNames.append(autoOrderBean.DishName + ",")
            } else {
                notAutoOrderBeanNames.append(autoOrderBean.DishName)
            }
        }
    }

    /**
     * Clears the count and every isAble flag so later limit checks start from zero, then rebinds
     * the visible rows unchecked.
     */
    fun updateUnCheckeAll() {
        this.selectNormalNums = 0
        couponBeans.forEach { it.isAble = false }
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_reditem, parent, false)
        return ViewHolder(root)
    }

    override fun getItemCount(): Int {
        return couponBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // A recycled row still carries the listener bound to its earlier position. Removing it
        // first stops the next line from writing this row's state into that other coupon.
        viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(null)
        viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = couponBeans[position].isAble

        viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).setOnClickListener( object :View.OnClickListener{
            override fun onClick(view :View) {
                // The box has already toggled when onClick runs, so true here means the user just
                // checked it.
                if (viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked) {
                    selectNormalNums++
                    if (defaultCouponMultiple == 0.0) {
                        showNotSelectStatus(
                            viewHolder.itemView,
                            java.lang.String.format(
                                StringUtils.getString(R.string.string_paymoney_must_over_two_hundred),
                                couponBeans[position].CouponRuleTarget
                            )
                        )
                        return
                    }

                    if (realCouponMultiple == 0.0) {
                        showNotSelectStatus(
                            viewHolder.itemView,
                            java.lang.String.format(StringUtils.getString(R.string.string_cant_use_coupon_money_not_enough_hint), notAutoOrderBeanNames)
                        )
                        return
                    }

                    // With realCouponMultiple 1 and defaultCouponMultiple 2, a second check (count
                    // 2) gets the combined message and a third (count 3) gets only the over-max
                    // message. Each rejection returns before the listener is told.
                    if (selectNormalNums > realCouponMultiple) {
                        if (selectNormalNums > defaultCouponMultiple) {
                            showNotSelectStatus(
                                viewHolder.itemView,
                                StringUtils.getString(R.string.string_coupon_has_more_than_max_money)
                            )
                        } else {
                            showNotSelectStatus(
                                viewHolder.itemView,
                                java.lang.String.format(StringUtils.getString(R.string.string_cant_use_coupon_money_not_enough_hint), notAutoOrderBeanNames)
                                        + StringUtils.getString(R.string.string_coupon_has_more_than_max_money)
                            )
                        }

                        return
                    }
                } else {
                    selectNormalNums--
                }
                Coupon().postion = position
                onSelectNormalCouponListener?.onSelectNormalCoupon(couponBeans[position])
            }
        })

        // Also fires on the uncheck in showNotSelectStatus, so a rejected coupon goes back to
        // isAble false.
        viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    couponBeans[position].isAble = true
                } else {
                    couponBeans[position].isAble = false
                }
            }
        })

        viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).text = couponBeans[position].CouponName
    }

    /**
     * Shows msg in a dialog, unchecks the row and takes back the count added by the rejected
     * click.
     */
    fun showNotSelectStatus(itemView: View, msg: String) {
        Utils.showUserDefinedDialog(itemView.getContext(), msg)
        val checkBox = itemView.findViewById<CheckBox>(R.id.checkbox)
        checkBox.isChecked = false
        selectNormalNums--
    }

    interface OnSelectNormalCouponListener {
        fun onSelectNormalCoupon(norCouponBean: AllTypesCouponBean.MemberCouponListBean)
    }

}
