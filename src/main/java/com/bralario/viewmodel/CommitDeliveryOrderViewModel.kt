/*
 * Submits a delivery order through CommitDeliveryOrderModel, which is registered as the base model
 * so the SubOrderCallback result reaches observers through BaseViewModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.takeout.bean.SubOrderCallback
import com.bralario.model.CommitDeliveryOrderModel

class CommitDeliveryOrderViewModel : BaseViewModel<SubOrderCallback>() {

    var commitDeliveryOrderModel: CommitDeliveryOrderModel

    init {

        commitDeliveryOrderModel = CommitDeliveryOrderModel(this)
        setBaseModel(commitDeliveryOrderModel)
    }

    /**
     * The order payload, payment password and eat type are passed through unchanged, in the same
     * order.
     */
    fun commitDeliveryOrder(
        strObject: String,
        strPayPsw: String,
        eatType:String
    ) {
        commitDeliveryOrderModel.commitDeliveryOrder(strObject, strPayPsw,eatType)
    }
}
