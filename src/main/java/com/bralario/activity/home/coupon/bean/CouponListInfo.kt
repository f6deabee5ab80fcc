package com.bralario.activity.home.coupon.bean

import java.io.Serializable

/**
 * Only String fields; with no serialVersionUID, adding or renaming fields changes the serialized
 * form.
 */
class CouponListInfo :Serializable{
    var CouponID=""
    var AreaCityName="" //所在城市
    var CouponName="" //优惠券名称
    var AppBigImg="" //app大图
    var AppSmallImg="" //app小图
    var Zan="" //赞
    var LedOutDateTime="" //发放结束时间
}
