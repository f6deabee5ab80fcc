/*
 * Immutable response of PointCouponData entries, whose four fields have no defaults and must all
 * be passed.
 */
package com.bralario.activity.mine.collection_coupon.bean

data class PointCouponBean(
    val Data: List<PointCouponData>,
    val ErrorInfo: String,
    val Result: Boolean,
    val SameDevice: Boolean
)
