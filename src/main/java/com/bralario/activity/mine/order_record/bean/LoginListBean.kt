/*
 * Holds one entry of an order's operation history, its time and outcome, as text.
 */
package com.bralario.activity.mine.order_record.bean

import java.io.Serializable

/**
 * 订单的操作历史记录的Bean
 */
class LoginListBean : Serializable {
    var OperateTime: String = ""//操作的时间.
    var Operate: String = "" //操作的结果.
}
