/*
 * Forwards recharge-record queries to GetPayRechargeRecordModel, using the member number, order ID
 * and isPay flag. That model is built with this view model and set as baseModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.collection_coupon.bean.BalanceBean
import com.bralario.model.GetPayRechargeRecordModel

class GetPayRechargeRecordViewModel:BaseViewModel<BalanceBean>(){
    var getPayRechargeRecordModel = GetPayRechargeRecordModel(this)

    init {
        baseModel = getPayRechargeRecordModel
    }

    fun getPayRechargeRecord(strMemberNo:String,strOrderID:String,isPay:Boolean){
        getPayRechargeRecordModel.getPayRechargeRecord(strMemberNo,strOrderID,isPay)
    }
}
