package com.bralario.activity.home.coupon.bean

class SnapUpCouponResultBean {
    var Result=false  //查询是否成功 true则为成功 false则为失败
    var ErrorInfo=""  //错误的原因  如 登录超时 或者未上传imsi 以及城市id
    var SameDevice=false
    /**
     * These three lists are null until set and untyped, so check and cast each.
     */
    var GetHomeCouponMessagelist:List<*>?=null
    var GetAppEleCouponMessagelist:List<*>?=null
    var GetAppCouponMessagelist:List<*>?=null
}
