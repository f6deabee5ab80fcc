/*
 * Deletes an order record by order ID through DeleteOrderRecordModel, which is set as the base
 * model so the PassWDBean result reaches observers through BaseViewModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.DeleteOrderRecordModel

class DeleteOrderRecordViewModel : BaseViewModel<PassWDBean>() {
    var deleteOrderRecordModel: DeleteOrderRecordModel

    init {
        deleteOrderRecordModel = DeleteOrderRecordModel(this)
        setBaseModel(deleteOrderRecordModel)
    }

    fun deleteOrderRecord(strOrderId: String) {
        deleteOrderRecordModel.deleteOrderRecord(strOrderId)
    }
}
