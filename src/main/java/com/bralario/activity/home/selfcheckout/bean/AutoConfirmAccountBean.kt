/*
 * Holds a confirmation result: Boolean flags, an error text, a coupon amount kept as a string, and
 * a list of member coupons described by the nested class. Every field is mutable and starts false
 * or empty, so an instance reads as a failed, coupon-free result until its fields are assigned.
 */
package com.bralario.activity.home.selfcheckout.bean

import java.util.ArrayList

class AutoConfirmAccountBean {
    /**
     * listMemberCoupon : null
     * Result : true
     * IsCallCoupon : true
     * SameDevice : true
     * ErrorInfo :
     * couponMoney :
     */

    var Result: Boolean = false
    var IsCallCoupon: Boolean =false
    var SameDevice: Boolean = false
    var ErrorInfo: String =""
    var couponMoney: String =""
    /**
     * Starts as an empty list rather than null, so callers can iterate it without a null check.
     */
    var listMemberCoupon: ArrayList<ListMemberCoupon> = arrayListOf()

    class ListMemberCoupon {
        var isabale: Boolean =false
        var ID: String = ""
        var CouponName: String = ""
        var StarTime: String = ""
        var EndTime: String = ""
        var Content: String = ""
        var CouponCategory: String =""
        var CouponCategoryID: String = ""
        var CouponNO: String = ""
        var CouponValue: String = ""
        var CouponRuleTarget: String =""
        var CouponRuleUse: String = ""
        var UseShop: String = ""
        var UseShopID: String = ""
        var UseStarTime: String = ""
        var UseEndTime: String = ""
        var CategoryID: String = ""
        var CategoryName: String = ""
        var ValidState: String = ""
        var CouponCategoryName: String = ""
    }
}
