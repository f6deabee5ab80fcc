/*
 * Sends a self-pay request for a shop table to SelfPaySuccessModel, which is built with this view
 * model and handed to the base class through setBaseModel. The result type is
 * AutoConfirmAccountBean.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.selfcheckout.bean.AutoConfirmAccountBean
import com.bralario.model.SelfPaySuccessModel

class SelfPaySuccessViewModel :BaseViewModel<AutoConfirmAccountBean>() {
    var selfPaySuccessModel:SelfPaySuccessModel

    init {
        selfPaySuccessModel = SelfPaySuccessModel(this)
        setBaseModel(selfPaySuccessModel)
    }

    fun startSelfPay(
        strShopNo: String,
        strTableNo: String,
        strTableName: String,
        strPayStyle: String
    ) {
        // The four strings go to the model unchanged and in the same order: shop, table number,
        // table name, pay style.
        selfPaySuccessModel.startSelfPay(strShopNo, strTableNo, strTableName, strPayStyle)
    }
}
