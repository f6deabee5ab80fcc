/*
 * Forwards a phone number to a line-up record model, which init registers as the base model; this
 * class assigns no result LiveData.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.reservation.ReservationBeanNew
import com.bralario.model.GetLineUpRecordModel

class GetLineUpRecordViewModel : BaseViewModel<ReservationBeanNew>() {


    var getLineUpRecordModel: GetLineUpRecordModel = GetLineUpRecordModel(this)

    fun getLineUpRecord(strPhone: String) {
        getLineUpRecordModel.getLineUpRecord(strPhone)
    }

    init {
        baseModel = getLineUpRecordModel
    }
}
