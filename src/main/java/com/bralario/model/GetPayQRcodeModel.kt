/*
 * Drives a payment QR code screen by polling the server on two nested timers and reporting every
 * outcome through a DataResultListener. intervalGetPayCode runs getPayCode at once and then once a
 * minute. Each code that is fetched successfully goes to getInterValQrCodePayResult, which
 * restarts a five-second poll of getQRPayResult for that code. Network calls run on the IO
 * scheduler, and all listener callbacks arrive on the Android main thread. The subscription fields
 * hold the live timers and requests so that onDestory can cancel them.
 */
package com.bralario.model

import com.bralario.activity.home.selfcheckout.bean.PaymentBean
import com.bralario.activity.home.selfcheckout.bean.PaymentFiveBean
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import com.bralario.util.LogUtils
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GetPayQRcodeModel(var dataResultListener: DataResultListener) {
    var TAG = "GetPayUrlModel"
    var qrCodeDataObserver: Observable<PaymentBean>? = null
    var qrCodePayResultObservable: Observable<PaymentFiveBean>? = null
    var qrCodeSubscription: Subscription? = null
    var qrCodePayResultSubscription: Subscription? = null


    var intervalGetaPayCodeSubscription: Subscription? = null
    var intervalGetaPayResultSubscription: Subscription? = null

    //获取付款码,每隔1分钟调用付款码接口一次
    fun intervalGetPayCode() {
        LogUtils.d(TAG, "intervalGetPayCode")
        // An interval with an initial delay of 0 emits at once, so the first fetch happens at
        // subscribe time and then every 60 seconds; the emitted tick value is ignored.
        intervalGetaPayCodeSubscription = Observable.interval(0, 1, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { getPayCode() }

    }


    //获取付款码数据
    fun getPayCode() {
        // LOADING is sent before the request is built, so for each fetch the listener sees LOADING
        // and then either SUCCESS or FAILED.
        dataResultListener.setQueryStatus("QUERYSTATUSLOADING")
        val commonParams = CommonParams.getCommonParams()
        // Entries missing from the common parameter map are sent as empty strings instead of
        // failing the call.
        qrCodeDataObserver = GetRetrofitService.getRetrofitService()
                .getPayCode(commonParams["strMemberCardNo"] ?: "",
                        commonParams["IMEI"] ?: "",
                        commonParams["strVerify"] ?: "",
                        commonParams["strVerifyPass"] ?: "")
        qrCodeSubscription = qrCodeDataObserver?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<PaymentBean>() {
                    override fun onNext(payMentBean: PaymentBean) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setQrCodeData(payMentBean)
                        // Each new code replaces the polling target, so the five-second result
                        // check restarts for this QRcode.
                        getInterValQrCodePayResult(payMentBean.QRcode)

                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {

                        dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                        // If e.message is null, toString() passes the text "null" to the listener.
                        dataResultListener.setErrorMsg(e.message.toString())

                    }
                })
    }

    fun getInterValQrCodePayResult(qrCodeData: String) {
        // Cancelling the previous poll first keeps a single five-second loop running, and it
        // checks only the most recently fetched code.
        intervalGetaPayResultSubscription?.unsubscribe()
        intervalGetaPayResultSubscription = Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { getQRPayResult(qrCodeData) }

    }

    /**
     * Makes one check of whether the given code has been used. The PaymentFiveBean is forwarded as
     * it is, with no status change, so the listener must interpret it.
     */
    fun getQRPayResult(qrCodeData: String) {
        LogUtils.d(TAG, "getQRPayResult")
        val commonParams = CommonParams.getCommonParams()
        qrCodePayResultObservable = GetRetrofitService.getRetrofitService()
                .getIsPayCodeUsed(commonParams["strMemberCardNo"] ?: "",
                        commonParams["IMEI"] ?: "",
                        commonParams["strVerify"] ?: "",
                        commonParams["strVerifyPass"] ?: "",
                        qrCodeData)
        qrCodePayResultSubscription = qrCodePayResultObservable?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<PaymentFiveBean>() {
                    override fun onNext(paymentFiveBean: PaymentFiveBean) {
                       dataResultListener.setQrCodePayResultData(paymentFiveBean)
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        // Unlike getPayCode, a failed check reports only the message and leaves
                        // the query status unchanged, while the five-second timer keeps polling.
                        dataResultListener.setErrorMsg(e.message.toString())
                    }
                })
    }

    /**
     * Stops both timers and any requests still running; the owner should call it when it is torn
     * down, because the intervals otherwise keep firing.
     */
    fun onDestory() {
        LogUtils.d(TAG, "ondestyory")
        qrCodeDataObserver?.unsubscribeOn(Schedulers.io())
        qrCodePayResultObservable?.unsubscribeOn(Schedulers.io())
        qrCodeSubscription?.unsubscribe()
        qrCodePayResultSubscription?.unsubscribe()

        intervalGetaPayCodeSubscription?.unsubscribe()
        intervalGetaPayResultSubscription?.unsubscribe()
    }

    /**
     * This model invokes every method of this contract on the main thread.
     */
    interface DataResultListener {
        fun setQrCodeData(qrCodeData: PaymentBean)
        fun setQrCodePayResultData(qrCodeResultData: PaymentFiveBean)
        fun setErrorMsg(errorMsg: String)
        fun setQueryStatus(queryStatus: String)
    }
}
