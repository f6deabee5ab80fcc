/*
 * Fetches a member's payment or top-up history and turns the response into a status plus either
 * data or an error message for a BaseDataResultListener. getPayRechargeRecord keeps the request
 * and its subscription in the fields inherited from BaseModel. The request runs on the IO
 * scheduler and its results are delivered on the main thread. The response is checked in a fixed
 * order: device mismatch first, then the server's Result flag, then whether the list chosen by
 * isPay is missing or empty. Only after all three checks pass is it reported as success.
 */
package com.bralario.model

import com.bralario.activity.mine.collection_coupon.bean.BalanceBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.retrofit.CommonParams
import com.bralario.retrofit.GetRetrofitService
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class GetPayRechargeRecordModel(dataResultListener: BaseDataResultListener<BalanceBean>) : BaseModel<BalanceBean>(dataResultListener) {

    /**
     * isPay selects which list must be non-empty: true checks PayRecordList and false checks
     * TopUpList; the other list is never inspected.
     */
    fun getPayRechargeRecord(strMemberNo: String, strOrderID: String, isPay: Boolean) {
        dataResultListener.setQueryStatus("QUERYSTATUSLOADING")
        val commonParams = CommonParams.getCommonParams()
        baseObserver = GetRetrofitService.getRetrofitService()
                .getPayRechargeRecord(commonParams["strMemberCardNo"] ?: "",
                        commonParams["IMEI"] ?: "",
                        commonParams["strVerify"] ?: "",
                        commonParams["strVerifyPass"] ?: "",
                        strMemberNo, strOrderID)
        baseSubscription = baseObserver?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : Subscriber<BalanceBean>() {
                    override fun onNext(balanceBean: BalanceBean) {
                        // The device check comes before Result, so a response flagged as coming
                        // from another device gets this fixed message even when Result is true.
                        if (!balanceBean.SameDevice) {
                            dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                            dataResultListener.setErrorMsg("\u60a8\u7684\u8d26\u53f7\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55\uff0c\u5982\u4e0d\u662f\u672c\u4eba\u767b\u5f55\uff0c\u8bf7\u4fee\u6539\u5bc6\u7801")
                        } else if (!balanceBean.Result) {
                            dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                            // When ErrorInfo is null, only the FAILED status is sent, with no
                            // message.
                            balanceBean.ErrorInfo?.let { dataResultListener.setErrorMsg(it) }
                        } else {

                            // 消费记录为空
                            if (isPay)
                                // A null list and a zero-size list are treated alike: the EMPTY
                                // status plus the shared empty-error string, and the early return
                                // skips the success branch. For example, isPay = true with a
                                // PayRecordList of size 0 ends here even if TopUpList has entries.
                                if (balanceBean.PayRecordList == null) {
                                    dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                                    dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_empty_error))
                                    return
                                } else if (balanceBean.PayRecordList?.size == 0) {
                                    dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                                    dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_empty_error))
                                    return
                                }

                            // 充值记录为空
                            if (!isPay)
                                if (balanceBean.TopUpList == null) {
                                    dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                                    dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_empty_error))
                                    return
                                } else if (balanceBean.TopUpList?.size == 0) {
                                    dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                                    dataResultListener.setErrorMsg(StringUtils.getString(R.string.string_empty_error))
                                    return
                                }

                            // This point is reached only when the selected list holds at least one
                            // entry.
                            dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                            dataResultListener.setResultData(balanceBean)

                        }

                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                        // A null exception message sends FAILED without any message.
                        e.message?.let { dataResultListener.setErrorMsg(it) }

                    }

                })
    }

}
