/*
 * Confirms receipt of an order through ConfirmReceiptModel, which is set as the base model so its
 * PassWDBean result arrives through BaseViewModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.ConfirmReceiptModel

class ConfirmReceiptViewModel : BaseViewModel<PassWDBean>() {
    var confirmReceiptModel: ConfirmReceiptModel

    init {
        confirmReceiptModel = ConfirmReceiptModel(this)
        setBaseModel(confirmReceiptModel)
    }

    fun confirmReceipt(stringOrderId: String) {
        confirmReceiptModel.confirmReceiptModel(stringOrderId)
    }
}
