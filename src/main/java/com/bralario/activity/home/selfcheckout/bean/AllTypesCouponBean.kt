/*
 * Holds a result with status fields and three coupon lists. Each coupon type carries an isAble
 * flag alongside its data fields. Every field has a non-null default, so a freshly constructed
 * bean holds empty strings, zeros, false and empty lists.
 */
package com.bralario.activity.home.selfcheckout.bean

/**
 * 单品券和红券
 */
class AllTypesCouponBean {

    var SameDevice: Boolean = false
    var Result : Boolean = false
    var ErrorInfo: String = ""
    /**
     * Element type of the list that RvRedCouponAdapter shows; the default means an unfilled result
     * gives an empty list rather than null.
     */
    var UserCouponList: MutableList<UserCouponListBean> = mutableListOf()
    var MemberCouponList: MutableList<MemberCouponListBean> = mutableListOf()
    var DishCouponList: MutableList<DishCouponListBean> = mutableListOf()

    class UserCouponListBean {
        // Selection state, written by the checkbox in RvRedCouponAdapter and read back on every
        // bind; false shows as unchecked.
        var isAble:Boolean=false;

        var KeyID: String = ""
        var CreateTime: String = ""
        var MemberNo: String = ""
        var CouponNo: String = ""
        // Numeric, unlike CouponValue in the other two coupon types, which is a String; the
        // adapter prints it with toString, so an amount of 5 shows as 5.0.
        var CouponMoney: Double = 0.toDouble()
        var CouponUseStartTime: String = ""
        var CouponUseEndTime: String = ""
        var Source: Int = 0
        var State: Int = 0
        var UseTime: String = ""
        var UseOrgNO: String = ""
        var BillNo: String = ""
        var UseWay: Int = 0
        var UseCount: Int = 0
        var IsUse: Int = 0
        var out_trade_no: String = ""
    }

    /**
     * Declares exactly the same fields as DishCouponListBean, but the two are separate types, so a
     * value of one cannot be used where the other is expected without copying it.
     */
    class MemberCouponListBean {
        /**
         * Same selection flag as in UserCouponListBean, but no shown code reads or sets it here.
         */
        var isAble:Boolean=false;
        var ID: String = ""
        var CouponName: String = ""
        var StarTime: String = ""
        var EndTime: String = ""
        var Content: String = ""
        var CouponCategory: String = ""
        var CouponCategoryID: String = ""
        var CouponNO: String = ""
        var CouponCategoryName: String = ""
        var UseShop: String = ""
        var UseShopID: String = ""
        var UseStarTime: String = ""
        var UseEndTime: String = ""
        var CategoryID: String = ""
        var CategoryName: String = ""
        var ValidState: String = ""
        var CouponValue: String = ""
        var CouponRuleTarget: String = ""
        var CouponRuleUse: String = ""
    }

    class DishCouponListBean {
       var isAble:Boolean=false;
        var ID: String = ""
        var CouponName: String = ""
        var StarTime: String = ""
        var EndTime: String = ""
        var Content: String = ""
        var CouponCategory: String = ""
        var CouponCategoryID: String = ""
        var CouponNO: String = ""
        var CouponCategoryName: String = ""
        var UseShop: String = ""
        var UseShopID: String = ""
        var UseStarTime: String = ""
        var UseEndTime: String = ""
        var CategoryID: String = ""
        var CategoryName: String = ""
        var ValidState: String = ""
        var CouponValue: String = ""
        var CouponRuleTarget: String = ""
        var CouponRuleUse: String = ""
    }
}
