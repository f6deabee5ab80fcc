/*
 * Serializable holder for a coupon list response: Result and SameDevice flags, ErrorInfo text and
 * a list of coupon entries whose fields default to false or empty strings.
 */
package com.bralario.activity.home.bean

import java.io.Serializable
import java.util.ArrayList

class DiscountBean : Serializable{
    var Result =false
    var SameDevice =false
    var GetAppCouponMessagelist:ArrayList<getAppCouponMessagelist> = arrayListOf()
    var ErrorInfo =""

    /**
     * Declared inner, so each entry keeps a reference to its enclosing DiscountBean, and Java
     * serialization writes that bean along with the entry.
     */
    inner class getAppCouponMessagelist : Serializable {
        var isabale = false
        var ID: String = ""
        var CouponName: String = ""
        var StarTime: String = ""
        var EndTime: String = ""
        var Content: String = ""
        var CouponCategory  : String = ""
        var CouponCategoryID  : String = ""
        var CouponNO  : String = ""
        var CouponValue  : String = ""
        var CouponRuleTarget  : String = ""
        var CouponRuleUse  : String = ""
        var UseShop  : String = ""
        var UseShopID  : String = ""
        var UseStarTime  : String = ""
        var UseEndTime  : String = ""
        var CategoryID  : String = ""
        var CategoryName  : String = ""
        var ValidState  : String = ""
        var CouponCategoryName  : String = ""
    }
}
