/*
 * Starts a gift record fetch through a model, which init registers as the base model; this class
 * assigns no result LiveData.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.gift_record.GiftBean
import com.bralario.model.GetGiftRecordModel

class GetGiftRecordViewModel : BaseViewModel<GiftBean>() {


    var getGiftRecordModel: GetGiftRecordModel = GetGiftRecordModel(this)

    fun getGiftRecord() {
        getGiftRecordModel.getGiftRecord()
    }

    init {
        baseModel = getGiftRecordModel
    }
}
