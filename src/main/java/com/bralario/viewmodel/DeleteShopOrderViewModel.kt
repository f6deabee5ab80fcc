/*
 * Sends a shop order deletion by order id to DeleteShopOrderModel, with BaseViewModel typed on
 * PassWDBean.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.DeleteShopOrderModel

class DeleteShopOrderViewModel :BaseViewModel<PassWDBean>() {

    var deleteShopOrderModel=DeleteShopOrderModel(this)

    init {
        // This block runs after the property initializer above, so the model already exists when
        // it is handed over.
        setBaseModel(deleteShopOrderModel)
    }

    fun deleteShopOrder(orderid:String){

        deleteShopOrderModel.deleteShopOrder(orderid)

    }
}
