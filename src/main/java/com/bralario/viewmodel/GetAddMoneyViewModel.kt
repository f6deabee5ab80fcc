/*
 * Queries by out trade number through GetAddMoneyModel and hands addMoneyLiveData to the base
 * class as its result LiveData.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.bean.ZWXRedBean
import com.bralario.model.GetAddMoneyModel

class GetAddMoneyViewModel:BaseViewModel<ZWXRedBean>() {

    var addMoneyLiveData=MutableLiveData<ZWXRedBean>()

    var getAddMoneyModel=GetAddMoneyModel(this)

    init {
        // The result LiveData is set before setBaseModel here; the pay result view model uses the
        // opposite order.
        setBaseResultLiveData(addMoneyLiveData)
        setBaseModel(getAddMoneyModel)
    }

    fun getAddMoneyResult(outTradeNumber:String){

        getAddMoneyModel.getAddMoney(outTradeNumber)

    }
}
