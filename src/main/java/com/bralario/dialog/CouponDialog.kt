/*
 * Shows one member coupon in a dialog that cannot be cancelled, and its only exit, the confirm
 * view, also finishes the activity that opened it. onCreate fills the layout views from the coupon
 * bean: the name, the validity period rebuilt from the start and end time strings, usage notes,
 * the shop range, and a layout chosen by CouponCategory. couponNums is shown only for the voucher
 * case, after the amount.
 */
package com.bralario.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.bralario.activity.home.selfcheckout.bean.AutoConfirmAccountBean
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import kotlinx.android.synthetic.main.layout_coupon_dialog.*

/**
 * 优惠卷显示dialog
 */
class CouponDialog(var activity: AppCompatActivity, var couponBean: AutoConfirmAccountBean.ListMemberCoupon, var couponNums: Int) : AlertDialog(activity, R.style.float_dialog_theme) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_coupon_dialog)
        // Both cancel flags are off, so back presses and outside taps do nothing; the confirm
        // listener below is the only way to close the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Stretch the window to the full screen width; the height follows the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if(couponBean != null){
            tv_category_name.text = couponBean.CouponCategoryName
            //设置优惠卷显示的时间
            val enableStartArrays = couponBean.UseStarTime.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val startTime = enableStartArrays[2].split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Built as year, localized year unit, month, month unit, day, day unit; any leading
            // zeros in the input are kept.
            val enableStartTime = enableStartArrays[0] + StringUtils.getString(R.string.string_year) + enableStartArrays[1] + StringUtils.getString(R.string.string_month) + startTime[0] + StringUtils.getString(R.string.string_day)
            val enableEndArrays = couponBean.UseEndTime.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val endTime = enableEndArrays[2].split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val enableEndTime = enableEndArrays[0] + StringUtils.getString(R.string.string_year) + enableEndArrays[1] + StringUtils.getString(R.string.string_month) + endTime[0] + StringUtils.getString(R.string.string_day)
            tv_enable_time.text = "${StringUtils.getString(R.string.string_valid_time_with_colon)}${enableStartTime}${StringUtils.getString(R.string.string_to)}${enableEndTime}"
            // Every "|" in Content is removed before display.
            tv_instructions_for_use.text = "${StringUtils.getString(R.string.string_notice_to_use_with_colon)}${couponBean.Content.replace("|","")}"
            //设置优惠卷适用的店铺范围
            if ("" != couponBean.UseShop && couponBean.UseShop != null && "null" != couponBean.UseShop) {
                tv_location_range.text = "${StringUtils.getString(R.string.string_valid_shop_range_title_with_colon)}${couponBean.UseShop}"
            } else {
                tv_location_range.text = StringUtils.getString(R.string.string_valid_for_all_country)
            }
            //1：兑换券；2：抵用券
            if("1" == couponBean.CouponCategory){
                tv_coupon_money.visibility = View.GONE
                tv_coupon_food_name.visibility = View.VISIBLE
                tv_coupon_food_name.text = couponBean.CouponName
                tv_confirm.setBackgroundResource(R.drawable.button_shape)
                //设置背景图片颜色
                iv_bg.setBackgroundResource(R.drawable.discount_blue)

            }else if("2" == couponBean.CouponCategory){//抵用券
                tv_coupon_money.visibility = View.VISIBLE
                tv_coupon_food_name.visibility = View.GONE
                tv_confirm.setBackgroundResource(R.drawable.button_shapetwo)
                // The amount is floored as a Double, so it keeps ".0": CouponValue "12.5" with
                // couponNums 3 shows the yuan unit, then "12.0*3".
                tv_coupon_money.text = "${StringUtils.getString(R.string.string_yuan_unit)}${Math.floor(StringUtils.parseDouble(couponBean.CouponValue)).toString()}*${couponNums}"
                iv_bg.setBackgroundResource(R.drawable.discount_orange)
            }else {
                iv_bg.setBackgroundResource(R.drawable.discount_gray)
            }

            // Dismisses the dialog and then finishes the host activity, so confirming leaves the
            // screen entirely.
            tv_confirm.setOnClickListener {
                dismiss()
                activity.finish()
            }
        }
    }
}
