/*
 * Sends a comment on a delivery order, given its order id and content, to
 * DeliveryOrderCommentModel under a PassWDBean-typed BaseViewModel.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.DeliveryOrderCommentModel

class DeliveryOrderCommentViewModel :BaseViewModel<PassWDBean>() {

    var deliveryOrderCommentModel=DeliveryOrderCommentModel(this)

    init {
        // The model field is initialized before this block runs because Kotlin runs initializers
        // in declaration order.
        setBaseModel(deliveryOrderCommentModel)
    }

    fun deliveryOrderComment(strOrderID:String,strContent:String){

        deliveryOrderCommentModel.deliveryOrderComment(strOrderID,strContent)

    }
}
