/*
 * Fills the three coupon sections of the SelfCheckout screen (red, member and dish coupons) from
 * one observed coupon bundle. Each section runs only when its list is non-null and non-empty. It
 * then stores the list on SelfCheckout, builds an adapter, writes a count label, attaches the
 * adapter to its RecyclerView and sends the adapter's selection callback back to a SelfCheckout
 * update method. An empty or null list does not clear the fields or views set by an earlier value.
 * The member section also derives two usage limits from the auto-selected account's total price
 * and the first coupon's rule target.
 */
package com.bralario.activity.home.selfcheckout

import android.widget.TextView

import androidx.lifecycle.Observer
import java.math.BigDecimal
import java.math.RoundingMode
import androidx.recyclerview.widget.RecyclerView

import com.bralario.activity.home.selfcheckout.adapter.RvFoodDishCouponAdapter
import com.bralario.activity.home.selfcheckout.adapter.RvNormalCouponAdapter
import com.bralario.activity.home.selfcheckout.adapter.RvRedCouponAdapter
import com.bralario.activity.home.selfcheckout.bean.AllTypesCouponBean
import com.bralario.activity.home.selfcheckout.bean.AutoOrderBean
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

/**
 * Holds no state of its own; every result is written into the SelfCheckout passed in, whose views
 * must already be inflated when a value arrives.
 */
internal class AllTypesCouponObserver<T>(val selfCheckout: SelfCheckout) :
    Observer<AllTypesCouponBean?> {
    /**
     * A null bean behaves like a bean whose three lists are all empty, because each size falls
     * back to 0 through the safe calls.
     */
    override fun onChanged(bean: AllTypesCouponBean?) { // 红券
        val userCouponList = bean?.UserCouponList
        val size1 = userCouponList?.size ?: 0
        if (size1 != 0) {
            // The bean cannot be null here, because a non-zero size could only come from it.
            selfCheckout.redCouponBeans = bean!!.UserCouponList
            selfCheckout.findViewById<TextView>(R.id.tv_red_coupon_nums).text =
                java.lang.String.format(
                    StringUtils.getString(R.string.string_red_coupon_nums_format),
                    userCouponList?.size ?: 0
                )
            selfCheckout.rvRedCouponAdapter =
                bean?.UserCouponList?.let { userCouponList -> RvRedCouponAdapter(userCouponList) }
            val rvRedCoupon = selfCheckout.findViewById<RecyclerView>(R.id.rv_red_coupon)
            rvRedCoupon.adapter = selfCheckout.rvRedCouponAdapter
            // The listener is set after the adapter is created, so each new bundle rewires
            // selections to updateSelectRedBean on the new adapter.
            selfCheckout.rvRedCouponAdapter?.onSelectRedCouponListener = object :
                RvRedCouponAdapter.OnSelectRedCouponListener {
                override fun onSelectCoupon(redCouponBean: AllTypesCouponBean.UserCouponListBean) {
                    selfCheckout.updateSelectRedBean(redCouponBean)
                }
            }
        }
        // 通券
        val memberCouponList1 = bean?.MemberCouponList
        val size = memberCouponList1?.size
            ?: 0
        if (size != 0) {
            selfCheckout.normalCouponBeans = bean!!.MemberCouponList
            val parseDouble1: Double
            val parseDouble2: Double

            // Only the first coupon's CouponRuleTarget is used for the whole list. When it parses
            // to 0.0, both limits are 0.0 and the dish list is empty, which also keeps the
            // divisions below from dividing by zero.
            if (StringUtils.parseDouble(selfCheckout.normalCouponBeans?.get(0)?.CouponRuleTarget) == 0.0) {
                selfCheckout.rvNormalCouponAdapter = RvNormalCouponAdapter(
                    selfCheckout.normalCouponBeans,
                    0.0,
                    0.0,
                    ArrayList<AutoOrderBean>()
                )
            } else {
                var allFixedValue = BigDecimal.ZERO
                val selectSetMealAutoOrderBeanList = java.util.ArrayList<AutoOrderBean>()
                // Dishes flagged "0" in UseCouponFlag are the ones the limits exclude. Every such
                // dish adds its price to allFixedValue, but the list keeps only the first dish for
                // each DishID.
                selfCheckout.autoSelectAccountBean?.Dish?.forEach { autoOrderBean ->
                    if ("0" == autoOrderBean?.UseCouponFlag) {
                        // Building the BigDecimal from the Double's string form keeps a price such
                        // as 0.1 as exactly 0.1, not its binary approximation.
                        allFixedValue += BigDecimal(StringUtils.parseDouble(autoOrderBean?.DishPrice).toString())
                        if (selectSetMealAutoOrderBeanList.none {
                                it?.DishID == autoOrderBean?.DishID
                            }) {
                            selectSetMealAutoOrderBeanList.add(autoOrderBean)
                        }
                    }
                }
                // The ratio of the whole total to the target, floored when passed to the adapter.
                // For example, a total of 250 with a target of 100 gives 2.5, which is floored to
                // 2.
                parseDouble1 =
                    StringUtils.parseDouble(selfCheckout.autoSelectAccountBean?.TotalPrice) / StringUtils.parseDouble(
                        selfCheckout.normalCouponBeans?.get(
                            0
                        )?.CouponRuleTarget
                    )
                // The total minus the excluded dish prices, divided by the target to scale 0 with
                // FLOOR rounding. For example, (250 − 80) / 100 gives 1, so the later Math.floor
                // leaves this value unchanged.
                parseDouble2 =
                    BigDecimal(StringUtils.parseDouble(selfCheckout.autoSelectAccountBean?.TotalPrice).toString())
                        .subtract(allFixedValue)  // 这里用BigDecimal相减以保留精度
                        .divide(
                            BigDecimal(StringUtils.parseDouble(selfCheckout.normalCouponBeans?.get(0)?.CouponRuleTarget).toString()),
                            0,
                            RoundingMode.FLOOR
                        )
                        .toDouble()
                selfCheckout.rvNormalCouponAdapter = RvNormalCouponAdapter(
                    selfCheckout.normalCouponBeans,
                    Math.floor(parseDouble1),
                    Math.floor(parseDouble2),
                    selectSetMealAutoOrderBeanList
                )
            }
            // The count comes from the bean's list, which is the same list just stored in
            // normalCouponBeans.
            val tv_tv_normal_coupon_nums =
                selfCheckout.findViewById<TextView>(R.id.tv_normal_coupon_nums)
            val format = String.format(
                StringUtils.getString(R.string.string_normal_coupon_nums_format),
                bean?.MemberCouponList?.size ?: 0
            )
            tv_tv_normal_coupon_nums.text = format
            val rv_normal_coupon = selfCheckout.findViewById<RecyclerView>(R.id.rv_normal_coupon)
            rv_normal_coupon.adapter = selfCheckout.rvNormalCouponAdapter
            // Selections go to updateSelectedNormalCoupon. Like the red section, this replaces any
            // listener bound to an earlier adapter.
            selfCheckout.rvNormalCouponAdapter?.onSelectNormalCouponListener =
                object :
                    RvNormalCouponAdapter.OnSelectNormalCouponListener {
                    override fun onSelectNormalCoupon(norCouponBean: AllTypesCouponBean.MemberCouponListBean) {
                        selfCheckout.updateSelectedNormalCoupon(norCouponBean)
                    }
                }
        }
        // 菜品券
        val dishCouponList1 = bean?.DishCouponList
        // The dish section follows the same pattern as the red one, without any limit calculation.
        val size2 = if (dishCouponList1 != null) dishCouponList1.size else 0
        if (size2 != 0) {
            selfCheckout.foodCouponBeans = bean!!.DishCouponList
            selfCheckout.rvFoodDishCouponAdapter =
                selfCheckout.foodCouponBeans?.let { RvFoodDishCouponAdapter(it) }
            // The count is read from foodCouponBeans, which was just assigned from this bean's
            // non-empty list.
            selfCheckout.findViewById<TextView>(R.id.tv_food_dish_coupon_nums).text =
                java.lang.String.format(
                    StringUtils.getString(R.string.string_food_coupon_num_format),
                    selfCheckout.foodCouponBeans?.size
                )
            selfCheckout.findViewById<RecyclerView>(R.id.rv_food_dish_coupon).adapter =
                selfCheckout.rvFoodDishCouponAdapter
            selfCheckout.rvFoodDishCouponAdapter?.onSelectFoodDishCouponListener = object :
                RvFoodDishCouponAdapter.OnSelectFoodDishCouponListener {
                override fun selectFoodDishCoupon(foodDishBean: AllTypesCouponBean.DishCouponListBean) {
                    selfCheckout.updateSelectedFoodDishCoupon(foodDishBean)
                }
            }
        }
    }

}
