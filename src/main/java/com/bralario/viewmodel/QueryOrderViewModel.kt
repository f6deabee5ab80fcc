/*
 * Queries an order record by mobile number and order ID through QueryOrderModel. The model is
 * created in init with this view model and also stored as the inherited baseModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.order_record.bean.OrderRecordBeanNew
import com.bralario.model.QueryOrderModel

//订单查询状态
class QueryOrderViewModel : BaseViewModel<OrderRecordBeanNew>() {
    var queryOrderModel: QueryOrderModel

    init {
        queryOrderModel = QueryOrderModel(this)
        baseModel = queryOrderModel
    }

    fun queryOrder(strMoblie: String, strOrderID: String) {
        queryOrderModel.queryOrder(strMoblie, strOrderID)
    }
}
