/*
 * Passes an order id, a pay style and a pay password to DeliverPayBalanceModel, with BaseViewModel
 * typed on TudariPayBean.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.shop_record.bean.TudariPayBean
import com.bralario.model.DeliverPayBalanceModel

class DeliverPayBalanceViewModel :BaseViewModel<TudariPayBean>(){

    var deliverPayBalanceModel=DeliverPayBalanceModel(this)

    init {
        setBaseModel(deliverPayBalanceModel)
    }

    fun deliverPayBalance(strOrderID:String,strPayStyle:String,strPayPsw:String){

        // The three strings go through unchanged and in the same order; this class does no checks
        // of its own.
        deliverPayBalanceModel.deliverPayBalance(strOrderID,strPayStyle,strPayPsw)
    }
}
