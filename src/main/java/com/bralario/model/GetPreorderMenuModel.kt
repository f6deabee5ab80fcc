/*
 * Loads the pre-order menu of one shop and passes it to a BaseDataResultListener. It signals
 * LOADING first, then either SUCCESS with the data or FAILED with the error text. The request and
 * its subscription live in BaseModel's fields; the call runs on the IO scheduler and results
 * arrive on the main thread.
 */
package com.bralario.model

import com.bralario.activity.home.mealself.bean.PreOrderDataSourceNew
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GetPreorderMenuModel(dataResultListener: BaseDataResultListener<PreOrderDataSourceNew>) : BaseModel<PreOrderDataSourceNew>(dataResultListener) {



    fun getPreOrderMenu( strShopNo: String, isBarbecue: Boolean) {



        dataResultListener.setQueryStatus("QUERYSTATUSLOADING")
        val commonParams = CommonParams.getCommonParams()
        // strShopNo and isBarbecue are sent after the four common credentials, and any missing
        // credential becomes an empty string.
        baseObserver = GetRetrofitService
                .getRetrofitService()
                .getPreorderMenu(commonParams["strMemberCardNo"] ?: "",
                        commonParams["IMEI"] ?: "",
                        commonParams["strVerify"] ?: "",
                        commonParams["strVerifyPass"] ?: "",
                        strShopNo, isBarbecue
                )

        baseSubscription = baseObserver?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<PreOrderDataSourceNew>() {
                    override fun onNext(preOrderDataSourceNew: PreOrderDataSourceNew) {

                        // There is no SameDevice or Result check here, so any response that parses
                        // counts as success.
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(preOrderDataSourceNew)
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {

                        dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                        // A null message becomes the text "null".
                        dataResultListener.setErrorMsg(e.message.toString())

                    }

                })
    }


}
