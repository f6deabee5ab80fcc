/*
 * Requests confirmation of a table order with its coupon selections and payment details through
 * ConfirmDeskMealOrderDetailModel, whose AutoConfirmAccountBean result flows back through
 * BaseViewModel because the model is set as the base model.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.selfcheckout.bean.AutoConfirmAccountBean
import com.bralario.model.ConfirmDeskMealOrderDetailModel

class ConfirmDeskMealOrderDetailViewModel : BaseViewModel<AutoConfirmAccountBean>() {

    var confirmDeskMealOrderDetailModel: ConfirmDeskMealOrderDetailModel

    init {

        confirmDeskMealOrderDetailModel = ConfirmDeskMealOrderDetailModel(this)
        setBaseModel(confirmDeskMealOrderDetailModel)
    }

    /**
     * 申请核对台号订单
     *
     */
    fun confirmDeskMealOrderDetail(

        strShopNo: String,
        strCouponSource: String,
        strMemberCouponIds: String,
        couponIds: String,
        strDishCouponIds: String,
        strTableNo: String,
        strTableName: String,
        strTotalPrice: String,
        strPayStyle: String,
        strPayPsw: String
    ) {
        // The ten arguments go to the model positionally and in the same order as this method's
        // parameters, so any change to the model's signature must keep both lists aligned; several
        // are plain strings of similar meaning, such as the coupon ID lists, and a swap would not
        // fail to compile.
        confirmDeskMealOrderDetailModel.confirmDeskMealOrderDetail(
            strShopNo,
            strCouponSource,
            strMemberCouponIds,
            couponIds,
            strDishCouponIds,
            strTableNo,
            strTableName,
            strTotalPrice,
            strPayStyle,
            strPayPsw
        )
    }
}
