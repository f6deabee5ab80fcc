/*
 * Submits an online shop order through CommitShopOrderModel, which is attached as the base model
 * so the OnlineShopOrderResultBean result is published through BaseViewModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.shop.bean.OnlineShopOrderResultBean
import com.bralario.model.CommitShopOrderModel

class CommitShopOrderViewModel : BaseViewModel<OnlineShopOrderResultBean>() {
    var commitShopOrderModel: CommitShopOrderModel

    init {
        commitShopOrderModel = CommitShopOrderModel(this)
        setBaseModel(commitShopOrderModel)
    }

    /**
     * All three strings are forwarded as they are; this method does no checking of the payment
     * style or password.
     */
    fun commitShopOrder(
        strObject: String,
        strPayStyle: String,
        strPayPsw: String
    ) {
        commitShopOrderModel.commitShopOrder(strObject, strPayStyle, strPayPsw)
    }
}
