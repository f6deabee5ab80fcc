/*
 * Starts a message fetch through a model, which init registers with a PushMessageNewBean LiveData
 * on the base class.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.mine.message_center.bean.PushMessageNewBean
import com.bralario.model.GetMessageModel

class GetMessageViewModel : BaseViewModel<PushMessageNewBean>() {
    var getMessageResultLiveData: MutableLiveData<PushMessageNewBean> = MutableLiveData()

    var getMessageModel: GetMessageModel = GetMessageModel(this)

    fun getMessages() {
        getMessageModel.getMessages()
    }

    init {
        // Copies the current references, so reassigning either var later leaves the base fields
        // pointing at the old objects.
        baseModel = getMessageModel
        baseResultLiveData = getMessageResultLiveData
    }
}
