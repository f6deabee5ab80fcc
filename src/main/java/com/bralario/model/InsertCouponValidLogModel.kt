/*
 * Records which coupons were validated against a pay bill and an organization by sending five
 * identifiers to insertCouponValidLog. The server's reply is forwarded to the listener once the
 * same-device and result check accepts it.
 */
package com.bralario.model

import com.bralario.activity.home.bean.InsertCouponResultBean
import com.bralario.retrofit.BaseDataResultListener

class InsertCouponValidLogModel(dataResultListener: BaseDataResultListener<InsertCouponResultBean>)
    :BaseModel<InsertCouponResultBean>(dataResultListener){

    fun insertCouponValidLog(strPayBillNo: String,
                             strCouponIds: String,
                             strMemberCouponIds: String,
                             strDishCouponIds: String,
                             strOrgNo: String) {
        val onSuccessCallback = object : BaseModel.OnSuccessCallback<InsertCouponResultBean>() {
            override fun invoke(it: InsertCouponResultBean) {
                if (vertifySameDeviceAndResult(it.SameDevice, it.Result, it.ErrorInfo)){
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(it)
                }
            }
        }
        // The request carries the values in array order: bill number, then coupon, member coupon
        // and dish coupon IDs, then organization number.
        getServerData(arrayOf(strPayBillNo, strCouponIds, strMemberCouponIds, strDishCouponIds, strOrgNo),
                "insertCouponValidLog", onSuccessCallback)
    }
}
