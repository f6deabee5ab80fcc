/*
 * One order record as pulled from the server: order, customer, payment, store and money fields as
 * strings. It also holds its operation log and the dish lines that OrderMessAdapter lists, both
 * starting as empty lists.
 */
package com.bralario.activity.mine.order_record.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 从服务器拉取的订单记录数据
 */
class OrderRecordBean : Serializable {
    var OrderID: String = ""//订单号
    var OrderUserName: String = ""//订购用户姓名
    var OrderMobile: String = ""//订购用户电话
    var OrderState: String = ""//订单状态
    var PayStyle: String = ""//订单的支付方式
    var OrderUserAddress: String = ""//订单地址
    var OrderMoney: String = ""//订单总金额
    var RealMoney: String = ""//实际金额
    var BookingTime: String = ""//下单时间
    var DeliveryUserMobile: String = ""//订单配送人员电话
    var OrganizationName: String = ""//所属门店名称
    var ServiceTel: String = ""//客服热线
    var Comment: String = ""//订单说明
    var LogList: ArrayList<LoginListBean> = ArrayList<LoginListBean>()
    var OrderDetail: ArrayList<OrderJLBean> = ArrayList<OrderJLBean>()
}
