/*
 * Fetches member information for a login string and hands each emitted LoginBean to the listener.
 * It builds the Retrofit call directly from the common parameters, subscribes on the IO scheduler
 * and observes on the main thread. The subscription is kept in baseSubscription.
 */
package com.bralario.model

import com.bralario.activity.app.bean.LoginBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 *  获取会员信息
 */
class GetMemberInfoModel(dataResultListener: BaseDataResultListener<LoginBean>) : BaseModel<LoginBean>(dataResultListener) {

    fun getMemberInfo(strLoginInfo: String) {
        dataResultListener.setQueryStatus("QUERYSTATUSLOADING")
        val params = CommonParams.getCommonParams()  //获取公共请求参数
        val retrofitService = GetRetrofitService.getRetrofitService()
        baseObserver = retrofitService.getMemberInfo(params["strMemberCardNo"] ?: "",
                params["IMEI"] ?: "",
                params["strVerify"] ?: "",
                params["strVerifyPass"] ?: "",
                strLoginInfo)
        baseObserver?.repeat(60 * 1000L, Schedulers.io())

        baseSubscription = baseObserver?.subscribeOn(Schedulers.io())?.
                observeOn(AndroidSchedulers.mainThread())?.
                subscribe(object : Subscriber<LoginBean>() {
                    override fun onError(e: Throwable) {
                        // Failures, including network errors, are reported with the exception
                        // message; a null message arrives as the text "null".
                        dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                        dataResultListener.setErrorMsg(e.message.toString())
                    }

                    // No SameDevice or Result check is made here: every emitted bean is reported
                    // as a success and passed on unchanged.
                    override fun onNext(loginBean: LoginBean) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(loginBean)
                    }

                    override fun onCompleted() {

                    }
                })
    }

}
