/*
 * Passes an order ID, amount, type and IP string unchanged to GetWechatPreOrderModel to request a
 * WeChat pre-payment; the model is constructed with this view model.
 */
package com.bralario.viewmodel

import com.bralario.activity.takeout.bean.WeChatPrePayBean
import com.bralario.model.GetWechatPreOrderModel

class GetWechatPreOrderViewModel : BaseViewModel<WeChatPrePayBean>() {
    var getWechatPreOrderModel = GetWechatPreOrderModel(this)

    init {
        setBaseModel(getWechatPreOrderModel)
    }

    fun getWechatPreOrder(strOrderID: String, strOrderMoney: String, strType: String, strIP: String) {
        getWechatPreOrderModel.getWechatPreOrder(strOrderID, strOrderMoney, strType, strIP)
    }
}
