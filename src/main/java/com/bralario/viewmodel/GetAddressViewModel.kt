/*
 * Fetches the usual address through GetAddressModel and hands addressBeanNewLiveData, typed on
 * AddressBeanNew, to the base class as its result holder.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.mine.address.AddressBeanNew
import com.bralario.model.GetAddressModel

class GetAddressViewModel:BaseViewModel<AddressBeanNew>() {

    var addressBeanNewLiveData=MutableLiveData<AddressBeanNew>()
    var getAddressModel=GetAddressModel(this)

    init {
        setBaseResultLiveData(addressBeanNewLiveData)
        setBaseModel(getAddressModel)
    }

    fun getUsualAddress(){

        // The method takes no arguments, so no query input passes through this class.
        getAddressModel.getUsualAddress()
    }
}
