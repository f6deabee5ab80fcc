/*
 * Immutable voucher record with eight required fields, and data-class equality compares all of
 * them.
 */
package com.bralario.activity.mine.collection_coupon.bean

data class PointCouponData(
    val AddTime: String,
    val GiftID: String,
    val GiftVoucherNO: String,
    val GiftVoucherName: String,
    val Id: String,
    val MemberCardNo: String,
    val MemberNo: String,
    val ValidState: Boolean
)
