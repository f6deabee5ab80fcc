/*
 * Shows user coupons as checkboxes labelled with their amount, keeping the selection in each
 * coupon's isAble flag rather than in the views. The checked-change listener writes the flag, and
 * every bind reads it back. A click passes the tapped coupon to onSelectRedCouponListener. After
 * updateUnCheckedAllRedCoupon, each bind clears the flag and the box.
 */
package com.bralario.activity.home.selfcheckout.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.selfcheckout.bean.AllTypesCouponBean
import com.bralario.evenbus.RedMoney
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * 展示红包的自定义recyclerviewadapter
 */
class RvRedCouponAdapter(var redCouponBeans: List<AllTypesCouponBean.UserCouponListBean>) : RecyclerView.Adapter<RvRedCouponAdapter.ViewHolder>() {
    /**
     * Only ever set to true, by updateUnCheckedAllRedCoupon; no shown code resets it.
     */
    var unCheckedAllStatus:Boolean=false;//标识所有红包是否被禁用不能选择
    var  onSelectRedCouponListener: OnSelectRedCouponListener?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RvRedCouponAdapter.ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_reditem, parent, false)
        return ViewHolder(inflate)
    }
    override fun getItemCount(): Int {
        return redCouponBeans.size
    }
    /**
     * Rebinds every row, so rows already on screen are cleared too, not just rows bound later.
     */
    public fun updateUnCheckedAllRedCoupon(){
        unCheckedAllStatus=true
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if(unCheckedAllStatus){//如果所有红包都不允许被选择
            viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked=false;
            // Clearing isAble here is what keeps the box unchecked when isChecked is restored from
            // isAble at the end of this bind.
            redCouponBeans[position].isAble=false
        }
        // A CheckBox toggles before its click listener runs, so the coupon passed on already
        // carries its new isAble value.
        viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
               onSelectRedCouponListener?.onSelectCoupon(redCouponBeans[position])
                val redMoney = RedMoney()
                redMoney.postion = position
            }
        })
        // Keeps the coupon's isAble equal to the box's new checked state.
        viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(p0: CompoundButton?, p1: Boolean) {
                if(p1){
                    redCouponBeans[position].isAble=true
                }else{
                    redCouponBeans[position].isAble=false
                }
            }
        })
        // Every bind restores the row from its coupon's isAble, so a coupon checked earlier keeps
        // its selection when scrolled back into view.
        viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).isChecked=redCouponBeans[position].isAble;
        // For a CouponMoney of 5.0 the label is "5.0" followed by the money_unit string, because
        // Double.toString keeps the decimal part.
        viewHolder.itemView.findViewById<CheckBox>(R.id.checkbox).text= redCouponBeans[position].CouponMoney.toString()+StringUtils.getString(R.string.money_unit)
    }

    class  ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    interface OnSelectRedCouponListener{
        /**
         * Receives the coupon whose checkbox was tapped, after its isAble has been updated.
         */
        fun onSelectCoupon(redCouponBean: AllTypesCouponBean.UserCouponListBean)
    }
}
