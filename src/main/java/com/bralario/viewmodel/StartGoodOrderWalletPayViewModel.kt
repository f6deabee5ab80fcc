/*
 * Starts a wallet payment for a goods order through StartGoodOrderWalletPayModel, registered with
 * the base class through setBaseModel. The result type is TudariPayBean.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.shop_record.bean.TudariPayBean
import com.bralario.model.StartGoodOrderWalletPayModel

class StartGoodOrderWalletPayViewModel : BaseViewModel<TudariPayBean>() {
    var startGoodOrderWalletPayModel: StartGoodOrderWalletPayModel

    init {
        startGoodOrderWalletPayModel = StartGoodOrderWalletPayModel(this)
        setBaseModel(startGoodOrderWalletPayModel)
    }

    fun startGoodOrderWalletPay(strPayStyle: String, strPayPsw: String, strOrderID: String) {
        // Arguments go to the model in the order pay style, pay password, order id; swapping them
        // would send the password in the wrong field.
        startGoodOrderWalletPayModel.startGoodOrderWalletPay(strPayStyle, strPayPsw, strOrderID)
    }
}
