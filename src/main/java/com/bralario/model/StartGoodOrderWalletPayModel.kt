/*
 * Starts a wallet payment for a goods order, sending pay style, payment password and order id in
 * that order under "startGoodOrderWalletPay". The password is passed to getServerData unchanged.
 * The TudariPayBean reply is reported as success only once vertifySameDeviceAndResult accepts it.
 */
package com.bralario.model

import com.bralario.activity.mine.shop_record.bean.TudariPayBean
import com.bralario.retrofit.BaseDataResultListener

class StartGoodOrderWalletPayModel(dataResultListener: BaseDataResultListener<TudariPayBean>) :
    BaseModel<TudariPayBean>(dataResultListener) {
    fun startGoodOrderWalletPay(strPayStyle: String, strPayPsw: String, strOrderID: String) {
        getServerData(
            arrayOf(strPayStyle, strPayPsw, strOrderID),
            "startGoodOrderWalletPay",
            object : OnSuccessCallback<TudariPayBean>() {
                override fun invoke(t: TudariPayBean) {
                    if (vertifySameDeviceAndResult(t.SameDevice, t.Result, t.ErrorInfo)) {
                        dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS");
                        dataResultListener.setResultData(t);
                    }
                }
            })
    }
}
