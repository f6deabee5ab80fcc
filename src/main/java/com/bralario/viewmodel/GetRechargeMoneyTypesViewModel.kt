/*
 * Requests recharge amount options through GetRechargeMoneyTypesModel, which is built with this
 * view model. The init block registers that model as the BaseViewModel model and a
 * RechargeValueBean LiveData as its result holder.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.recharge.bean.RechargeValueBean
import com.bralario.model.GetRechargeMoneyTypesModel

class GetRechargeMoneyTypesViewModel:BaseViewModel<RechargeValueBean>() {
    var rechargeValueBeanLiveData = MutableLiveData<RechargeValueBean>()
    var getRechargeMoneyTypesModel = GetRechargeMoneyTypesModel(this)

    init {
        baseModel = getRechargeMoneyTypesModel
        baseResultLiveData = rechargeValueBeanLiveData
    }

    fun getRechargeValueTypes(){
        getRechargeMoneyTypesModel.getRechargeMoneyTypes()
    }
}
