package com.bralario.activity.mine.gift_record

class GiftDetailsBean {
    /**
     * OrderID and MaterialName of a row are both sent when that record is deleted.
     */
    var OrderID: String = "" //  记录值
    var OrganizationName: String = "" //  机构名称
    var MaterialName: String = "" //  材料名称
    var MaterialNum: String = "" //  材料数量
    var OperateTime: String = "" //  操作时间
    var OrderState: String = "" //  订单状态
    var LogisticsName: String = "" //  物流公司
    var LogisticsNo: String = "" //  物流单号
    var MemberAddress: String = "" //  用户地址
    var Moblie: String = "" //  用户电话
}
