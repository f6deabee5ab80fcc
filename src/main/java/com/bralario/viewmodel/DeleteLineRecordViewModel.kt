/*
 * Deletes a queueing record by its line ID through DeleteLineRecordModel, which is registered as
 * the base model so its PassWDBean result is delivered through BaseViewModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.DeleteLineRecordModel

/**
 * 客户删除排队记录 ViewModel
 */
class DeleteLineRecordViewModel : BaseViewModel<PassWDBean>() {

    var deleteLineRecordModel: DeleteLineRecordModel

    init {
        deleteLineRecordModel = DeleteLineRecordModel(this)
        setBaseModel(deleteLineRecordModel)
    }

    fun deleteLineRecord(strLineID: String) {
        deleteLineRecordModel.deleteLineRecord(strLineID)
    }
}
