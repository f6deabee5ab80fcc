/*
 * Deletes a saved address through DeleteAddressModel and exposes the PassWDBean result in its own
 * LiveData, which is handed to the base class as the result holder.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.DeleteAddressModel

/**
 * 删除地址ViewModel
 */
class DeleteAddressViewModel : BaseViewModel<PassWDBean>() {

    /**
     * Observers can watch this field directly, because init registers it with the base class.
     */
    var deleteAddressResultLiveData = MutableLiveData<PassWDBean>()
    var deleteAddressModel: DeleteAddressModel

    init {
        // The result LiveData is registered before the model is built and attached, so it is in
        // place by the time deleteAddress is first called.
        setBaseResultLiveData(deleteAddressResultLiveData)
        deleteAddressModel = DeleteAddressModel(this)
        setBaseModel(deleteAddressModel)
    }

    /**
     * 删除地址
     *
     * @param addressKey：地址唯一标识
     */
    fun deleteAddress(addressKey: String) {
        deleteAddressModel.deleteAddress(addressKey)
    }
}
