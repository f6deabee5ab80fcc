/*
 * Holds one ordered dish. Its price and quantity are kept as text and parsed only when shown.
 */
package com.bralario.activity.mine.order_record.bean

import java.io.Serializable

/**
 * 订单记录的菜品内容
 */
class OrderJLBean : Serializable {
    var DishName: String = ""
    var DishNum: String = ""
    var DishPrice: String = ""
}
