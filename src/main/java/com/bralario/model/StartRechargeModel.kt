/*
 * Creates a top-up order through its own RxJava chain. It sets the loading status, runs the stored
 * card number and the amount through RSAUtils, calls startRecharge on the retrofit service, and
 * reports the reply. No SameDevice or Result check is made, so any emitted TopUpOrderBean counts
 * as success.
 */
package com.bralario.model

import android.text.TextUtils
import com.bralario.activity.home.recharge.bean.TopUpOrderBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 说明：充值model
 */
class StartRechargeModel(dataResultListener: BaseDataResultListener<TopUpOrderBean>) : BaseModel<TopUpOrderBean>(dataResultListener) {

    fun startRecharge(strMoney: String, strOrderFrom: String, strVersion: String, strMemberNo: String) {
        dataResultListener.setQueryStatus("QUERYSTATUSLOADING")
        val commonParams = CommonParams.getCommonParams()
        val retrofitService = GetRetrofitService.getRetrofitService()
        // An empty or missing stored card number is sent as an empty string without going through
        // RSAUtils. The strMemberNo argument is passed on unchanged.
        val memberNo = if (TextUtils.isEmpty(commonParams["strMemberCardNo"])) "" else RSAUtils.getStringToRSAString(commonParams["strMemberCardNo"])
        val stringToRSAString = RSAUtils.getStringToRSAString(strMoney)
        // IMEI and both verify values default to empty strings when they are absent from the
        // common parameters.
        baseObserver = retrofitService.startRecharge(memberNo, commonParams["IMEI"] ?: "",
                commonParams["strVerify"] ?: "", commonParams["strVerifyPass"] ?: "",
                stringToRSAString, strOrderFrom, strVersion, strMemberNo)
        baseSubscription = baseObserver
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<TopUpOrderBean>() {
                    override fun onCompleted() {
                    }

                    // The exception is dropped, and the listener always gets the fixed
                    // recharge_error string.
                    override fun onError(e: Throwable) {
                        dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                        dataResultListener.setErrorMsg(StringUtils.getString(R.string.recharge_error))
                    }

                    override fun onNext(topUpOrderBean: TopUpOrderBean) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(topUpOrderBean)
                    }
                })
    }
}
