/*
 * Connects GetPayQRcodeModel to UI observers. The model gets this view model as its
 * DataResultListener and reports query status, errors, QR code data and pay results through
 * callbacks, and each callback sets one LiveData.
 */
package com.bralario.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.bralario.activity.home.selfcheckout.bean.PaymentBean
import com.bralario.activity.home.selfcheckout.bean.PaymentFiveBean
import com.bralario.model.GetPayQRcodeModel

class GetPayQRcodeViewModel:ViewModel(),GetPayQRcodeModel.DataResultListener,LifecycleObserver {
    var queryStatusLiveData = MutableLiveData<String>()
    var errorMsgLiveData = MutableLiveData<String>()
    var qrCodeDataLiveData = MutableLiveData<PaymentBean>()
    var qrCodePayResultLiveData = MutableLiveData<PaymentFiveBean>()
    var getPayQRcodeModel = GetPayQRcodeModel(this)

    override fun setQueryStatus(queryStatus: String) {
        // Setting LiveData.value is allowed only on the main thread, so these callbacks must
        // arrive there.
        queryStatusLiveData.value = queryStatus
    }

    override fun setErrorMsg(errorMsg: String) {
        errorMsgLiveData.value = errorMsg
    }

    override fun setQrCodeData(qrCodeData: PaymentBean) {
        qrCodeDataLiveData.value = qrCodeData
    }

    override fun setQrCodePayResultData(qrCodeResultData: PaymentFiveBean) {
        qrCodePayResultLiveData.value = qrCodeResultData
    }

    /**
     * Results from the model's intervalGetPayCode come back only through the setter callbacks
     * above.
     */
    fun getIntervalQrCodeData(){
        getPayQRcodeModel.intervalGetPayCode()
    }

    /**
     * This handler runs only if the object is added as an observer of a lifecycle, and then it
     * forwards ON_DESTROY to the model.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory(){
        getPayQRcodeModel.onDestory()
    }
}
