/*
 * Reports a completed self-checkout payment, sending shop number, table number, table name and pay
 * style in that order. The AutoConfirmAccountBean reply goes to the listener as success without a
 * vertifySameDeviceAndResult check.
 */
package com.bralario.model

import com.bralario.activity.home.selfcheckout.bean.AutoConfirmAccountBean
import com.bralario.retrofit.BaseDataResultListener

class SelfPaySuccessModel(dataResultListener: BaseDataResultListener<AutoConfirmAccountBean>) :
    BaseModel<AutoConfirmAccountBean>(dataResultListener) {
    fun startSelfPay(strShopNo: String, strTableNo: String, strTableName: String, strPayStyle: String) {
        getServerData(arrayOf(strShopNo, strTableNo, strTableName, strPayStyle), "selfPaySuccess", object : OnSuccessCallback<AutoConfirmAccountBean>() {
            override fun invoke(t: AutoConfirmAccountBean) {
                dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                dataResultListener.setResultData(t);
            }
        })
    }
}
