/*
 * Queries recharge status through GetRechargeStatusModel by mobile number, member number and order
 * ID. Results are typed as a raw JSONObject, and init registers the model and its LiveData with
 * BaseViewModel.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.model.GetRechargeStatusModel

import org.json.JSONObject

class GetRechargeStatusViewModel:BaseViewModel<JSONObject>() {
    var getRechargeStatusResultLiveData = MutableLiveData<JSONObject>()
    var getRechargeStatusModel = GetRechargeStatusModel(this)

    init {
        baseResultLiveData = getRechargeStatusResultLiveData
        baseModel = getRechargeStatusModel
    }

    fun getRechargeStatus(strMoblie: String, strMemberNo: String, strOrderID: String){
        getRechargeStatusModel.getRechargeStatus(strMoblie,strMemberNo,strOrderID)
    }
}
