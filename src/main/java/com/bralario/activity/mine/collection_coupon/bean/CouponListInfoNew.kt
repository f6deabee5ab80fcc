/*
 * Wraps a coupon list response with status flags and error text around CouponListInfo entries.
 */
package com.bralario.activity.mine.collection_coupon.bean

import com.bralario.activity.home.coupon.bean.CouponListInfo

import java.util.ArrayList

class CouponListInfoNew {
    var Result: Boolean=false
    var SameDevice: Boolean=false
    var ErrorInfo: String=""
    /**
     * Entries may be null.
     */
    var couponlist: ArrayList<CouponListInfo?> = ArrayList()
}
