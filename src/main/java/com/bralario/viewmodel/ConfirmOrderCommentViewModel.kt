/*
 * Posts a comment for an order through ConfirmOrderCommentModel, which is registered with
 * BaseViewModel so the PassWDBean reply is delivered through the base class.
 */
package com.bralario.viewmodel

import com.bralario.activity.mine.chage_passwd.PassWDBean
import com.bralario.model.ConfirmOrderCommentModel

class ConfirmOrderCommentViewModel : BaseViewModel<PassWDBean>() {

    var confirmOrderCommentModel: ConfirmOrderCommentModel

    init {
        confirmOrderCommentModel = ConfirmOrderCommentModel(this)
        setBaseModel(confirmOrderCommentModel)
    }

    fun confirmOrderComment(strOrderID: String, strContent: String) {
        confirmOrderCommentModel.confirmOrderComment(strOrderID, strContent)
    }
}
