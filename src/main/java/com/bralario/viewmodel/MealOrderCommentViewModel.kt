/*
 * Forwards a meal order comment, star level, phone, organisation number, bill number and IP to
 * MealOrderCommentModel, passing every value as an unchanged string.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.selfcheckout.bean.ResultBean
import com.bralario.model.MealOrderCommentModel

class MealOrderCommentViewModel : BaseViewModel<ResultBean>() {
    var mealOrderCommentModel = MealOrderCommentModel(this)

    init {
        setBaseModel(mealOrderCommentModel)
    }

    fun startCommintMearOrderComment(strComment: String, strStarLevel: String, strTel: String, strOrgNo: String, strBillNo: String, strIp: String) {
        mealOrderCommentModel.startCommintMearOrderComment(strComment, strStarLevel, strTel, strOrgNo, strBillNo, strIp)
    }
}
