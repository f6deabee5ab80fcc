/*
 * Loads the queue status of one shop and pushes the result to the listener. Unlike the models
 * built on getServerData, it assembles the Retrofit call itself from the common request
 * parameters. It runs the call on the IO scheduler and delivers the result on the Android main
 * thread. The observable is kept in baseObserver and the subscription in baseSubscription, both
 * fields of BaseModel.
 */
package com.bralario.model

import android.text.TextUtils
import com.bralario.activity.home.buyonline.bean.SelectLineBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 获取排队状态
 */
class GetLineUpStatusModel(dataResultListener: BaseDataResultListener<SelectLineBean>) :
        BaseModel<SelectLineBean>(dataResultListener) {

    fun getLineUpStatus(strShopName: String, isBarbecue: Boolean) {
        // The loading status is reported first, before the common parameters are read or the call
        // is built.
        dataResultListener.setQueryStatus("QUERYSTATUSLOADING")
        val params = CommonParams.getCommonParams()  //获取公共请求参数
        val retrofitService = GetRetrofitService.getRetrofitService()
        // Any common parameter missing from the map is sent as an empty string rather than null.
        baseObserver = retrofitService.getLineUpStatus(params["strMemberCardNo"] ?: "",
                params["IMEI"] ?: "",
                params["strVerify"] ?: "",
                params["strVerifyPass"] ?: "",
                strShopName, isBarbecue)
        baseSubscription = baseObserver?.subscribeOn(Schedulers.io())?.
                observeOn(AndroidSchedulers.mainThread())?.
                subscribe(object : Subscriber<SelectLineBean>() {
                    // The checks run in a fixed order: a false SameDevice wins over Result, so the
                    // fixed device message is shown even when Result is true.
                    override fun onNext(selectLineBean: SelectLineBean) {
                        if (!selectLineBean.SameDevice) {
                            dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                            dataResultListener?.setErrorMsg("您的账号在其他设备登录，如不是本人登录，请修改密码")
                        } else if (!selectLineBean.Result) {
                            dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                            // A null or empty ErrorInfo falls back to the generic network error
                            // string.
                            dataResultListener?.setErrorMsg(if (!TextUtils.isEmpty(selectLineBean.ErrorInfo)) selectLineBean.ErrorInfo!!
                            else StringUtils.getString(R.string.string_normal_net_error))
                        } else {
                            dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                            dataResultListener.setResultData(selectLineBean)
                        }
                    }

                    override fun onError(e: Throwable) {
                        dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                        // A Throwable without a message gives the text "null" here, because
                        // toString is called on the nullable message.
                        dataResultListener.setErrorMsg(e.message.toString())
                    }

                    override fun onCompleted() {

                    }
                })
    }

}
