/*
 * Binds food coupon beans to RecyclerView rows that show the face price, a validity period and the
 * coupon code. Every row is styled as effective or not from one flag given at construction.
 * Effective rows use black code text, red price text and a blue right-hand background. Otherwise
 * the code is struck through and the text and background turn gray. Row taps are passed by
 * position to a listener set through setOnItemClickListener.
 */
package com.bralario.activity.mine.collection_coupon.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralario.bean.FoodCouponBean
import com.bralario.util.DateUtils
import com.bralario.util.OnRvItemClickListener
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class RvFoodCouponListAdapter(
        isFoodCouponEffective: Boolean?,
        var appEleCouponMessagelist: List<FoodCouponBean.GetAppEleCouponMessagelistBean>)
    : RecyclerView.Adapter<RvFoodCouponListAdapter.ViewHolder>() {

    var onRvItemClickListener: OnRvItemClickListener? = null

    /**
     * Starts as true but is always overwritten in init with the constructor argument of the same
     * name.
     */
    var isFoodCouponEffective = true

    init {
        // The constructor parameter is nullable, yet a null value throws here, so callers must
        // pass true or false.
        this.isFoodCouponEffective = isFoodCouponEffective!!
    }

    fun setOnItemClickListener(onRvItemClickListener: OnRvItemClickListener) {
        this.onRvItemClickListener = onRvItemClickListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        /**
         * Inflated with a null parent, so the row is not attached here; RecyclerView adds it
         * itself.
         */
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.layout_rv_food_coupon_item, null)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int = appEleCouponMessagelist.size

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The click handler is set again on every bind and reports the position captured at bind
        // time; taps do nothing until a listener is set.
        viewHolder.itemView.setOnClickListener {
            onRvItemClickListener?.onItemClick(position)
        }
        viewHolder.itemView.apply {
            findViewById<TextView>(R.id.tv_money).text = appEleCouponMessagelist[position].GoodsFacePrice
            // Each time string is parsed with the pattern yyyy/MM/dd hh:mm:ss and rewritten as
            // yyyy-MM-dd, so only the day part of the start and end appears around the localized
            // word for "to".
            findViewById<TextView>(R.id.tv_effective_date).text = StringUtils.getString(R.string.valid_date_title) +
                                DateUtils.parseStringToDate("yyyy/MM/dd hh:mm:ss", "yyyy-MM-dd",
                                        appEleCouponMessagelist[position].UseStratTime) + " " +
                                StringUtils.getString(R.string.string_to) + " " +
                                DateUtils.parseStringToDate("yyyy/MM/dd hh:mm:ss", "yyyy-MM-dd",
                                        appEleCouponMessagelist[position].UseEndTime)
            findViewById<TextView>(R.id.tv_food_coupon_code).text = StringUtils.divisionString(appEleCouponMessagelist[position].CouponCode)
            if (!isFoodCouponEffective) {
                // 无效状态，中间添加删除线
                findViewById<TextView>(R.id.tv_food_coupon_code).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                // Assigning the flags above replaced every other paint flag, including
                // anti-aliasing, so it is switched back on here.
                findViewById<TextView>(R.id.tv_food_coupon_code).paint.isAntiAlias = true
                findViewById<TextView>(R.id.tv_food_coupon_code).setTextColor(StringUtils.getColor(R.color.design_text_gray))
                findViewById<TextView>(R.id.tv_food_coupon_code_title).setTextColor(StringUtils.getColor(R.color.design_text_gray))
            } else {
                // Both the code and its title have their colors set explicitly in each branch, so
                // a reused row view takes the color of its current state.
                findViewById<TextView>(R.id.tv_food_coupon_code).setTextColor(StringUtils.getColor(R.color.design_text_black))
                findViewById<TextView>(R.id.tv_food_coupon_code_title).setTextColor(StringUtils.getColor(R.color.design_text_black))
            }
            // The background and both price text colors switch on the same flag, so all rows of
            // one adapter share one style.
            findViewById<FrameLayout>(R.id.fl_right_bg).setBackgroundResource(if (isFoodCouponEffective)
                R.drawable.icon_blue_food_coupon_bg_right_with_sawtooth
            else R.drawable.icon_gray_food_coupon_bg_right_with_sawtooth)
            findViewById<TextView>(R.id.tv_money).setTextColor(if (isFoodCouponEffective)
                StringUtils.getColor(R.color.theme_red)
            else StringUtils.getColor(R.color.design_text_gray))
            findViewById<TextView>(R.id.tv_money_unit).setTextColor(if (isFoodCouponEffective)
                StringUtils.getColor(R.color.theme_red)
            else StringUtils.getColor(R.color.design_text_gray))
        }
    }
}
