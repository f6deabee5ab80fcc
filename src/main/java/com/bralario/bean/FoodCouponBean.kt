package com.bralario.bean

import java.util.ArrayList

class FoodCouponBean {
    /**
     * ErrorInfo :
     * GetAppCouponMessagelist : []
     * GetAppEleCouponMessagelist : []
     * Result : true
     * SameDevice : true
     */
    //提示
    var ErrorInfo: String = ""
    /**
     * This list is nullable and untyped. GetAppEleCouponMessagelist starts as an empty list, so it
     * can be iterated without a null check.
     */
    var GetAppCouponMessagelist: ArrayList<*>? = null
    //输出验证证
    var Result: Boolean = false
    //另外一端设备是否登陆
    var SameDevice: Boolean = false
    //券数据
    var GetAppEleCouponMessagelist = ArrayList<GetAppEleCouponMessagelistBean>()

    /**
     * Every field is a String defaulting to empty, including price and times, so parse before
     * arithmetic or comparison.
     */
    class GetAppEleCouponMessagelistBean {
        /**
         * CouponCode : string
         * GoodsFacePrice : string
         * GoodsID : string
         * GoodsMake : string
         * ID : string
         * UseEndTime : string
         * UseStratTime : string
         * UseState : string
         */
        var CouponCode: String = ""
        var GoodsFacePrice: String = ""
        var GoodsID: String = ""
        var GoodsMake: String = ""
        var ID: String = ""
        var UseEndTime: String = ""
        var UseStratTime: String = ""
        var UseState: String = ""
    }
}
