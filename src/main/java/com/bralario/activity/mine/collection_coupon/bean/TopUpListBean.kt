package com.bralario.activity.mine.collection_coupon.bean

/**
 * All values, money and times included, are kept as strings and default to empty.
 */
class TopUpListBean {
    var TopUpID: String = "" //  记录号
    var PayTime: String = "" //  支付时间
    var Money: String = "" //  充值金额
    var PresentIntegral: String = "" //  赠送积分
    var OperateTime: String = "" //  操作时间
    var PayStyle: String = "" //  充值方式
    var MemberCardNo: String = "" //  会员编号
    var TopUpState: String = "" //  充值状态
}
