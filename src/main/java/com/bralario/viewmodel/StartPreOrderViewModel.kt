/*
 * Submits a pre-order through StartPreOrderModel. Init hands the base class a PassWDBean LiveData
 * and then the model.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.StartPreOrderModel

class StartPreOrderViewModel : BaseViewModel<PassWDBean>() {
    /**
     * Must be declared before init, because Kotlin runs property initializers and init blocks top
     * to bottom.
     */
    var preOrderResultLiveData: MutableLiveData<PassWDBean> = MutableLiveData<PassWDBean>()
    var startPreOrderModel: StartPreOrderModel

    init {
        startPreOrderModel = StartPreOrderModel(this)
        setBaseResultLiveData(preOrderResultLiveData)
        setBaseModel(startPreOrderModel)
    }

    fun startPreOrder(strObject: String, totalPrice: String, organizationNumber: String,tableNum:String,consumerNum:String,timeSpan:String) {
        // All six values, including the total price, are strings. They go to the model unchanged
        // and in the same order.
        startPreOrderModel.startPreOrder(strObject, totalPrice, organizationNumber,tableNum,consumerNum,timeSpan)
    }
}
