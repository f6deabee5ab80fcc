/*
 * Submits a queue request through its own RxJava chain instead of getServerData. It sets the
 * loading status, builds the request from the common parameters plus the caller's values, and
 * turns the reply into a status and a message itself. The observable and its subscription go into
 * the inherited baseObserver and baseSubscription fields, so each call overwrites the values left
 * by the previous one.
 */
package com.bralario.model

import android.text.TextUtils
import com.bralario.activity.home.buyonline.bean.TakeTheNoBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 排队
 */
class StartLineUpModel(dataResultListener: BaseDataResultListener<TakeTheNoBean>) : BaseModel<TakeTheNoBean>(dataResultListener) {

    fun startLineUp(strConsumerNum: String, strPhone: String, isBarbecue: Boolean, strOrganizationNo: String,
                    strOrganizationName: String) {
        dataResultListener?.setQueryStatus("QUERYSTATUSLOADING")
        val commonParams = CommonParams.getCommonParams()
        val retrofitService = GetRetrofitService.getRetrofitService()
        // Any missing common parameter is sent as an empty string rather than null. The four
        // stored values come first, followed by the caller's arguments in declaration order.
        baseObserver = retrofitService!!.startLineUp(commonParams["strMemberCardNo"] ?: "", commonParams["IMEI"] ?: "",
                commonParams["strVerify"] ?: "", commonParams["strVerifyPass"] ?: "", strConsumerNum,
                strPhone, isBarbecue, strOrganizationNo, strOrganizationName)

        // The request runs on the IO scheduler, and the callbacks arrive on the Android main
        // thread.
        baseSubscription = baseObserver
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<TakeTheNoBean>() {
                    override fun onCompleted() {
                    }

                    // A null exception message reaches the listener as the text "null", because
                    // toString() is applied to the nullable message.
                    override fun onError(e: Throwable) {
                        dataResultListener!!.setQueryStatus("QUERYSTATUSFAILED")
                        dataResultListener!!.setErrorMsg(e.message.toString())


                    }

                    override fun onNext(takeTheNoBean: TakeTheNoBean) {

                        // SameDevice is checked before Result. So a reply with both flags false
                        // reports the other-device message, not ErrorInfo.
                        if (!takeTheNoBean.SameDevice) {
                            dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                            dataResultListener?.setErrorMsg("您的账号在其他设备登录，如不是本人登录，请修改密码")
                        } else if (!takeTheNoBean.Result) {
                            dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                            // An empty or null ErrorInfo falls back to the generic network-error
                            // string resource.
                            dataResultListener?.setErrorMsg(if (!TextUtils.isEmpty(takeTheNoBean.ErrorInfo)) takeTheNoBean.ErrorInfo!! else StringUtils.getString(R.string.string_normal_net_error))
                        } else {
                            dataResultListener!!.setQueryStatus("QUERYSTATUSSUCCESS")
                            dataResultListener!!.setResultData(takeTheNoBean)
                        }

                    }
                })

    }
}
