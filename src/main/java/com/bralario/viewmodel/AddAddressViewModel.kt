/*
 * Address-adding view model: init creates an AddAddressModel bound to this view model, assigns it
 * to baseModel and makes addressResultBean, typed with PassWDBean, the baseResultLiveData.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.AddAddressModel

/**
 *  Description: 添加地址
 */
class AddAddressViewModel :BaseViewModel<PassWDBean>(){
    var addressResultBean = MutableLiveData<PassWDBean>()
    var addAddressModel: AddAddressModel
    init {
        addAddressModel = AddAddressModel(this)
        baseModel = addAddressModel
        baseResultLiveData = addressResultBean
    }


    /**
     * All seven strings are passed to the model's addAddress in the same order; the function
     * itself returns nothing.
     */
    fun addAddress( strKeyID:String , strArea:String ,
                    strStreetAddress:String , strDeliveryname:String ,
                    strMoblie:String , strTelephone:String , strZipCode:String  ){
        addAddressModel.addAddress(strKeyID, strArea, strStreetAddress, strDeliveryname, strMoblie, strTelephone, strZipCode)
    }
}
