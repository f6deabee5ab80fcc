/*
 * Deletes a random-gift record, identified by order ID and gift name, through
 * DeleteGiftRecordModel, which is registered as the base model so the PassWDBean reply flows
 * through BaseViewModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.DeleteGiftRecordModel

/**
 * 客户删除随机礼品 ViewModel
 */
class DeleteGiftRecordViewModel : BaseViewModel<PassWDBean>() {

    var deleteGiftRecordModel: DeleteGiftRecordModel

    init {
        deleteGiftRecordModel = DeleteGiftRecordModel(this)
        setBaseModel(deleteGiftRecordModel)
    }

    fun deleteGiftRecord(strOrderID: String, strGiftName: String) {
        deleteGiftRecordModel.deleteGiftRecord(strOrderID, strGiftName)
    }
}
