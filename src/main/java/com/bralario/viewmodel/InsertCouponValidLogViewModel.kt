/*
 * Sends a pay bill number, three coupon ID strings and an organisation number to
 * InsertCouponValidLogModel; this view model forwards the call and registers the model as its base
 * model.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.bean.InsertCouponResultBean
import com.bralario.model.InsertCouponValidLogModel

class InsertCouponValidLogViewModel : BaseViewModel<InsertCouponResultBean>() {
    var insertCouponValidLogModel = InsertCouponValidLogModel(this)

    init {
        setBaseModel(insertCouponValidLogModel)
    }

    fun insertCouponValidLog(strPayBillNo: String, strCouponIds: String, strMemberCouponIds: String, strDishCouponIds: String, strOrgNo: String) {
        insertCouponValidLogModel.insertCouponValidLog(strPayBillNo, strCouponIds, strMemberCouponIds, strDishCouponIds, strOrgNo)
    }
}
