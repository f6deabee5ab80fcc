/*
 * Shows a list of coupons in a RecyclerView, one inflated item per coupon, filling in the name,
 * category, validity dates with an optional shop line, and a coupon number. The state string given
 * at construction is read once into isFoodCouponEffective. Each bind uses that flag to choose
 * between a coloured style and a grey, struck-through style. A click on a row goes to the optional
 * OnRvItemClickListener with the row's position.
 */
package com.bralario.adapter

import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.bean.DiscountBean
import com.bralario.util.DateUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * 餐饮优惠券
 */
class RvMineCouponAdapter(state: String, getAppCouponMessagelist: MutableList<DiscountBean.getAppCouponMessagelist>) :
    RecyclerView.Adapter<RvMineCouponAdapter.ViewHolder>() {
    /**
     * 是否是有效的列表
     */
    var isFoodCouponEffective = true
    /**
     * Kept by reference and read on every count and bind, so after changing its contents or
     * assigning a new list the caller must notify the adapter before the rows show it.
     */
    var getAppCouponMessagelist: MutableList<DiscountBean.getAppCouponMessagelist> = getAppCouponMessagelist

    /**
     * Only init reads this, so assigning states later does not recompute isFoodCouponEffective.
     */
    var states = state

    init {
        // Only the exact string "0" marks the list as effective; any other value, such as "1",
        // gives every row the grey style.
        isFoodCouponEffective = "0" == state
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    var onRvItemClickListener: OnRvItemClickListener? = null
    /**
     * The var above already generates a JVM setter with this name and signature, so JvmName
     * renames this function to avoid the clash; both store the same listener.
     */
    @JvmName("setOnRvItemClickListenerFn") fun setOnRvItemClickListener(onRvItemClickListener: OnRvItemClickListener?) { this.onRvItemClickListener = onRvItemClickListener }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_rv_food_coupon_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {

        return getAppCouponMessagelist.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Reports the index this row had when it was bound; with no listener set, the
                // click does nothing.
                onRvItemClickListener?.onItemClick(position)
            }

        })
        val tvMoney = viewHolder.itemView.findViewById<TextView>(R.id.tv_money) as TextView
        tvMoney.text = getAppCouponMessagelist[position].CouponName
        val tvCouponType =
            viewHolder.itemView.findViewById<TextView>(R.id.tv_coupon_type) as TextView
        tvCouponType.text = getAppCouponMessagelist[position].CouponCategoryName
        val tvEffectiveDate =
            viewHolder.itemView.findViewById<TextView>(R.id.tv_effective_date) as TextView
        // Builds the title, start date, a space, the "to" label, a space and the end date, then
        // adds a newline, the shop label and UseShop only when UseShop is neither null nor empty;
        // both dates go through DateUtils with the same pattern as input and output format.
        tvEffectiveDate.text = StringBuilder()
            .append(StringUtils.getString(R.string.valid_date_title))
            .append(
                DateUtils.parseStringToDate(
                    "yyyy-MM-dd",
                    "yyyy-MM-dd",
                    getAppCouponMessagelist[position].UseStarTime
                )
            )
            .append(" ")
            .append(StringUtils.getString(R.string.string_to))
            .append(" ")
            .append(
                DateUtils.parseStringToDate(
                    "yyyy-MM-dd",
                    "yyyy-MM-dd",
                    getAppCouponMessagelist[position].UseEndTime
                )
            )
            .append(if (!TextUtils.isEmpty(getAppCouponMessagelist[position].UseShop)) "\n" + StringUtils.getString(
                R.string.string_use_shop
            ) + getAppCouponMessagelist[position].UseShop else "")
            .toString()
        //优惠券编号
        val tvFoodCouponCode =
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code) as TextView
        tvFoodCouponCode.text =
            StringUtils.divisionString(getAppCouponMessagelist[position].CouponNO)


        // Effective rows show the number and its title in black; otherwise both turn gray and the
        // number is struck through.
        if (isFoodCouponEffective) {
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).setTextColor(StringUtils.getColor(
                R.color.design_text_black))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code_title).setTextColor(StringUtils.getColor(
                R.color.design_text_black))

        } else {
            // Assigning flags replaces every paint flag, including anti-aliasing, with the
            // strike-through flag alone, which is why isAntiAlias is set again on the next line.
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).paint.isAntiAlias =
                true //去除锯齿
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).setTextColor(StringUtils.getColor(
                R.color.design_text_gray))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code_title).setTextColor(StringUtils.getColor(
                R.color.design_text_gray))
        }
        if(!isFoodCouponEffective){
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).paint.flags =
                Paint.STRIKE_THRU_TEXT_FLAG
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).paint.isAntiAlias =
                true //去除锯齿
        }
        //右侧背景
        viewHolder.itemView.findViewById<FrameLayout>(R.id.fl_right_bg).setBackgroundResource(if (isFoodCouponEffective)
            R.drawable.icon_blue_food_coupon_bg_right_with_sawtooth
        else
            R.drawable.icon_gray_food_coupon_bg_right_with_sawtooth)
        // The coupon name in tv_money is red for effective lists and gray otherwise, and the unit
        // label is hidden in both cases.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money).setTextColor(if (isFoodCouponEffective) StringUtils.getColor(
            R.color.theme_red) else StringUtils.getColor(R.color.design_text_gray))
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money_unit).visibility = View.GONE
    }
}
