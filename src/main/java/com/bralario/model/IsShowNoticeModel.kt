/*
 * Asks whether a notice should be shown and logs the reply's SameDevice flag. After the
 * same-device and result check, it reports empty when NoticeDetails is null or has no items, and
 * otherwise success with the reply as data.
 */
package com.bralario.model

import com.bralario.activity.home.shop.bean.IsShowNoticeBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.AppConstants
import com.bralario.util.LogUtils

class IsShowNoticeModel(dataResultListener: BaseDataResultListener<IsShowNoticeBean>)
    : BaseModel<IsShowNoticeBean>(dataResultListener) {

    fun getIsShowNotice() {
        val mOnSuccessCallback = object : BaseModel.OnSuccessCallback<IsShowNoticeBean>() {
            override fun invoke(it: IsShowNoticeBean) {
                LogUtils.d("IsShowNoticeModel", "--isSame--" + it.SameDevice)
                // A null ErrorInfo is replaced before the check, so the check never receives null
                // for that argument.
                if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo ?: "")) {
                    if (it.NoticeDetails == null || it.NoticeDetails.size == 0) {
                        dataResultListener.setQueryStatus("QUERYSTATUSEMPTY")
                    } else {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                        dataResultListener.setResultData(it)
                    }
                }
            }
        }
        getServerData(arrayOf(AppConstants.NO_PARAMS), "getIsShowNotice", mOnSuccessCallback)
    }
}
