/*
 * Fills each row of a RecyclerView with one PointCouponData: the voucher name goes in the large
 * amount field, its number passes through StringUtils.divisionString into the code field, and a
 * fixed point-coupon label marks the type. One validity flag, set at construction, styles every
 * row alike: either black text, a red name and a blue background, or gray text, a struck-through
 * code and a gray background. Clicks are passed on as row positions to an OnRvItemClickListener
 * that may be set at any time.
 */
package com.bralario.activity.mine.collection_coupon.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.collection_coupon.bean.PointCouponData
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * The list is kept by reference and getItemCount reads its size on each call, so edits to it show
 * only after the adapter is notified.
 */
class RvPointCouponListAdapter(isFoodCouponEffective: Boolean, var pointCouponBeans: ArrayList<PointCouponData>) : RecyclerView.Adapter<RvPointCouponListAdapter.ViewHolder>() {

    var onRvItemClickListener: OnRvItemClickListener? = null

    /**
     * Holds for the whole list, not per item; a change made after rows are bound shows only when
     * they are bound again.
     */
    var isCouponValid: Boolean = true
    fun setOnItemClickListener(onRvItemClickListener: OnRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener
    }

    init {
        this.isCouponValid = isFoodCouponEffective
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_rv_food_coupon_item, null)
        val viewHolder = ViewHolder(view)
        return viewHolder
    }

    override fun getItemCount(): Int {
        return pointCouponBeans.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The listener is looked up when the row is clicked, so one set after binding still
        // receives clicks; the position passed is the one captured at this bind.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val onRvItemClickListener = this@RvPointCouponListAdapter.onRvItemClickListener
                if (onRvItemClickListener != null) {
                    onRvItemClickListener.onItemClick(position)
                }
            }
        })
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money).setText(pointCouponBeans[position].GiftVoucherName)
        // The unit is hidden because the amount field carries the voucher name; the date is made
        // INVISIBLE rather than GONE so it keeps its space in the layout.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money_unit).visibility=View.GONE
        viewHolder.itemView.findViewById<TextView>(R.id.tv_effective_date).visibility=View.INVISIBLE
        viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).setText(StringUtils.divisionString(pointCouponBeans[position].GiftVoucherNO))
        if (!isCouponValid) {
            // Assigning flags replaces every paint flag, anti-aliasing included, which is why
            // anti-aliasing is switched back on right after.
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).paint.isAntiAlias = true //抗锯齿
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).setTextColor(StringUtils.getColor(R.color.design_text_gray))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code_title).setTextColor(StringUtils.getColor(R.color.design_text_gray))
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).setTextColor(StringUtils.getColor(R.color.design_text_black))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code_title).setTextColor(StringUtils.getColor(R.color.design_text_black))
        }
        viewHolder.itemView.findViewById<TextView>(R.id.tv_coupon_type).setText(StringUtils.getString(R.string.string_point_coupon))
        viewHolder.itemView.findViewById<FrameLayout>(R.id.fl_right_bg).setBackgroundResource(if (isCouponValid) R.drawable.icon_blue_food_coupon_bg_right_with_sawtooth else R.drawable.icon_gray_food_coupon_bg_right_with_sawtooth)
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money).setTextColor(if (isCouponValid) StringUtils.getColor(R.color.theme_red) else StringUtils.getColor(R.color.design_text_gray))
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money_unit).setTextColor(if (isCouponValid) StringUtils.getColor(R.color.theme_red) else StringUtils.getColor(R.color.design_text_gray))

    }


}
