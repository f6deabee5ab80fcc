/*
 * Top level of the order-record response: the result and device flags, the error text and the list
 * of OrderRecordBean orders.
 */
package com.bralario.activity.mine.order_record.bean

import java.util.ArrayList

/**
 * 订单记录解析到对象的Bean中去 --总的一个对外接口的对象实体关系
 */
class OrderRecordBeanNew {
    var Result: Boolean = false
    var SameDevice: Boolean = false
    var ErrorInfo: String = ""
    var OrderList: ArrayList<OrderRecordBean> = ArrayList<OrderRecordBean>()


}
