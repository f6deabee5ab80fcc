/*
 * Marks a message as read by its id through SetMessageReadModel. Init builds the model with this
 * view model, then gives the base class a PassWDBean LiveData and the model.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.SetMessageReadModel

class SetMessageReadViewModel : BaseViewModel<PassWDBean>() {
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this field must
     * stay above init or a null value would be passed to setBaseResultLiveData.
     */
    var setMessageReadResultLiveData:MutableLiveData<PassWDBean> = MutableLiveData<PassWDBean>()
    var setMessageReadModel : SetMessageReadModel


    init {
        setMessageReadModel = SetMessageReadModel(this)
        setBaseResultLiveData(setMessageReadResultLiveData)
        setBaseModel(setMessageReadModel)
    }

    fun setMessageRead(strId: String) {
        setMessageReadModel.setMessageRead(strId)
    }

}
