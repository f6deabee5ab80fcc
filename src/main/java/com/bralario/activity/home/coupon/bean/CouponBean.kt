/*
 * Holds a coupon query reply: a success flag, error text, a detail string and a coupon list.
 */
package com.bralario.activity.home.coupon.bean

import java.util.ArrayList

class CouponBean {
    var Result=false  //校验结果 true为成功
    var ErrorInfo=""  //报错
    var couponDetail=""
    var SameDevice=false
    var couponlist=ArrayList<CouponListInfo>()
}
