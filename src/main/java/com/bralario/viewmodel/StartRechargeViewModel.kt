/*
 * Creates a top-up order through StartRechargeModel. Init registers the model and then a
 * TopUpOrderBean LiveData with the base class.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralario.activity.home.recharge.bean.TopUpOrderBean
import com.bralario.model.StartRechargeModel

class StartRechargeViewModel : BaseViewModel<TopUpOrderBean>() {
    /**
     * Declared before init so it exists when setBaseResultLiveData receives it.
     */
    var chargeResultLiveData: MutableLiveData<TopUpOrderBean> = MutableLiveData<TopUpOrderBean>()
    var startRechargeModel: StartRechargeModel

    init {
        startRechargeModel = StartRechargeModel(this)
        setBaseModel(startRechargeModel)
        setBaseResultLiveData(chargeResultLiveData)
    }

    fun startRecharge(strMoney: String, strOrderFrom: String, strVersion: String, strMemberNo: String) {
        // The amount stays a string. Amount, order source, version and member number are forwarded
        // in that order.
        startRechargeModel.startRecharge(strMoney, strOrderFrom, strVersion, strMemberNo)
    }

}
