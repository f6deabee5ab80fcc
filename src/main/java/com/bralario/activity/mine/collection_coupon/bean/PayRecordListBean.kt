/*
 * Describes one payment record, and every field, including PayMoney and OperateTime, is kept as
 * text.
 */
package com.bralario.activity.mine.collection_coupon.bean

class PayRecordListBean {
    var MemberCardNo: String=""
    var OrganizationNo: String=""
    var OrganizationName: String=""
    var BillNo: String=""
    var OperateTime: String=""
    var PayMoney: String=""
}
