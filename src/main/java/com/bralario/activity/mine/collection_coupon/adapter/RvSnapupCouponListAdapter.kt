/*
 * Fills each row of a RecyclerView with one snap-up coupon entry: its CouponName goes in the large
 * amount field, a validity range built from UseStartTime and UseEndTime goes in the date field,
 * and CouponNo passes through StringUtils.divisionString into the code field. A single validity
 * flag from the constructor styles every row the same way: either black text, a red name and a
 * blue background, or gray text, a struck-through code and a gray background. Clicks report the
 * row position to an optional OnRvItemClickListener.
 */
package com.bralario.activity.mine.collection_coupon.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.mine.collection_coupon.bean.SnapUpCouponListItemBean
import com.bralario.util.DateUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * The list is held by reference and getItemCount reads its size each time, so later edits need the
 * adapter to be notified.
 */
class RvSnapupCouponListAdapter(isFoodCouponEffective: Boolean, var appEleCouponMessagelist: ArrayList<SnapUpCouponListItemBean.GetHomeCouponMessagelistBean>) : RecyclerView.Adapter<RvSnapupCouponListAdapter.ViewHolder>() {

    var onRvItemClickListener: OnRvItemClickListener? = null

    /**
     * Applies to all rows at once; changing it after binding shows only on rows that are bound
     * again.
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
        return appEleCouponMessagelist.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The current listener is read at click time, so setting it late still works; the position
        // reported is the one captured during this bind.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val onRvItemClickListener = this@RvSnapupCouponListAdapter.onRvItemClickListener
                if (onRvItemClickListener != null) {
                    onRvItemClickListener.onItemClick(position)
                }
            }
        })
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money).setText(appEleCouponMessagelist[position].CouponName)
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money_unit).setVisibility(View.GONE)
        // Built as the valid-date title, start date, a space, the "to" string, a space, then end
        // date; both times go through DateUtils.parseStringToDate with the same pair of patterns.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_effective_date).setText(
                StringUtils.getString(R.string.valid_date_title) +
                        (DateUtils.parseStringToDate("yyyy/MM/dd hh:mm:ss", "yyyy-MM-dd", appEleCouponMessagelist[position].UseStartTime)) + " " + StringUtils.getString(R.string.string_to)
                        + " " + (DateUtils.parseStringToDate("yyyy/MM/dd hh:mm:ss", "yyyy-MM-dd", appEleCouponMessagelist[position].UseEndTime)))
        viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).setText(StringUtils.divisionString(appEleCouponMessagelist[position].CouponNo))

        if (!isCouponValid) {
            // Assigning flags replaces every paint flag, anti-aliasing included, so anti-aliasing
            // is turned back on in the next line.
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG //中划线
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).paint.isAntiAlias = true //抗锯齿
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).setTextColor(StringUtils.getColor(R.color.design_text_gray))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code_title).setTextColor(StringUtils.getColor(R.color.design_text_gray))
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code).setTextColor(StringUtils.getColor(R.color.design_text_black))
            viewHolder.itemView.findViewById<TextView>(R.id.tv_food_coupon_code_title).setTextColor(StringUtils.getColor(R.color.design_text_black))
        }
        // Besides the data fields, this label and the filled date line are what set these rows
        // apart from the point-coupon rows built on the same layout.
        viewHolder.itemView.findViewById<TextView>(R.id.tv_coupon_type).setText(StringUtils.getString(R.string.string_snapup_coupon))
        viewHolder.itemView.findViewById<FrameLayout>(R.id.fl_right_bg).setBackgroundResource(if (isCouponValid) R.drawable.icon_blue_food_coupon_bg_right_with_sawtooth else R.drawable.icon_gray_food_coupon_bg_right_with_sawtooth)
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money).setTextColor(if (isCouponValid) StringUtils.getColor(R.color.theme_red) else StringUtils.getColor(R.color.design_text_gray))
        viewHolder.itemView.findViewById<TextView>(R.id.tv_money_unit).setTextColor(if (isCouponValid) StringUtils.getColor(R.color.theme_red) else StringUtils.getColor(R.color.design_text_gray))

    }
}
