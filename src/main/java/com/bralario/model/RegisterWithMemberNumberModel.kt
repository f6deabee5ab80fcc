/*
 * Registers a member who has a card number by calling the Retrofit service directly instead of
 * going through getServerData. The listener first gets a loading status, then success or failure
 * as the Rx stream emits. Results are delivered on the main thread.
 */
package com.bralario.model

import com.bralario.activity.app.bean.RegistereBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RegisterWithMemberNumberModel(dataResultListener: BaseDataResultListener<RegistereBean>) :
    BaseModel<RegistereBean>(dataResultListener) {
    fun registerWithMemberNumber(strMemberMobile: String, strMemberCardNo: String, strMemberPassword: String) {
        dataResultListener?.setQueryStatus("QUERYSTATUSLOADING");
        val commonParams = CommonParams.getCommonParams();
        val retrofitService = GetRetrofitService.getRetrofitService();
        // Device values come from the common parameter map, and a missing key is sent as an empty
        // string rather than null. The card number comes before the mobile number in this call.
        baseObserver = retrofitService.registeWithMemberNumber(
            strMemberCardNo, commonParams.get("IMEI") ?: "",
            commonParams.get("strVerify") ?: "", commonParams.get("strVerifyPass") ?: "",
            strMemberMobile, strMemberPassword
        )
        // The request runs on the IO scheduler and its callbacks on the main thread; the
        // subscription is stored in baseSubscription.
        baseSubscription = baseObserver?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : Subscriber<RegistereBean>() {
            override fun onNext(t: RegistereBean?) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                // A null emission throws here because of the t!! assertion.
                dataResultListener.setResultData(t!!);
            }

            override fun onError(e: Throwable?) {
                // The message is set before the failed status; a null throwable or message becomes
                // the text "null" through toString().
                dataResultListener.setErrorMsg(e?.message.toString());
                dataResultListener.setQueryStatus("QUERYSTATUSFAILED");
            }

            override fun onCompleted() {

            }

        })
    }
}
