/*
 * Queries line-up information for a shop directly through the Retrofit service instead of
 * getServerData, and drives the listener through loading, success or failure itself. It reads the
 * shared common parameters, builds an observable, runs it on the IO scheduler and delivers results
 * on the Android main thread. The reply is judged in a fixed order: a device mismatch first, then
 * the Result flag, then an error text.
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

class GetLineUpInfoModel(dataResultListener: BaseDataResultListener<SelectLineBean>) : BaseModel<SelectLineBean>(dataResultListener){

    fun getLineUpInfo(strShopName: String, isBarbecue: Boolean){
        // LOADING is set before the request is built, so the listener shows the pending state even
        // if the call fails at once.
        dataResultListener.setQueryStatus("QUERYSTATUSLOADING")
        val params = CommonParams.getCommonParams()
        // Any missing common parameter (card number, IMEI, verify fields) is sent as an empty
        // string rather than null; the shop name and barbecue flag follow those four.
        baseObserver = GetRetrofitService.getRetrofitService().getLineUpInfo(params["strMemberCardNo"]?:"",params["IMEI"]?:"",params["strVerify"]?:"",params["strVerifyPass"]?:"",strShopName,isBarbecue)
        // Both the observable and the subscription are kept in the inherited fields baseObserver
        // and baseSubscription; subscribing on Schedulers.io keeps the network call off the main
        // thread, and observeOn makes the callbacks below run on the main thread.
        baseSubscription = baseObserver?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                object : Subscriber<SelectLineBean>(){
                    override fun onCompleted() {
                    }

                    // Any transport or parsing error becomes FAILED with the throwable's message;
                    // a null message turns into the text "null" through toString.
                    override fun onError(e: Throwable) {
                        dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                        dataResultListener?.setErrorMsg(e.message.toString())
                    }

                    override fun onNext(data: SelectLineBean) {
                        // A device mismatch is reported as FAILED with a fixed message about a
                        // login on another device, and the return skips the Result check.
                        if (!data.SameDevice) {
                            dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                            dataResultListener?.setErrorMsg("您的账号在其他设备登录，如不是本人登录，请修改密码")
                            return
                        }
                        // When Result is false, a non-empty ErrorInfo is shown as is; for null or
                        // "" the generic network-error string is used, and the !! cannot fail
                        // because TextUtils.isEmpty has already ruled out null.
                        if (data.Result) {
                            dataResultListener?.setQueryStatus("QUERYSTATUSSUCCESS")
                            dataResultListener?.setResultData(data)
                        } else {
                            dataResultListener?.setQueryStatus("QUERYSTATUSFAILED")
                            dataResultListener?.setErrorMsg(
                                if (!TextUtils.isEmpty(data.ErrorInfo)) data.ErrorInfo!! else StringUtils.getString(R.string.string_normal_net_error)
                            )
                        }
                    }
                }
            )
    }
}
