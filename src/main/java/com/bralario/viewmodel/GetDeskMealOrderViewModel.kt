/*
 * Forwards a shop number and table number to a desk meal order model, which init registers as the
 * base model.
 */
package com.bralario.viewmodel

import com.bralario.activity.home.selfcheckout.bean.AutoSelectAccountBean
import com.bralario.model.GetDeskMealOrderModel

class GetDeskMealOrderViewModel : BaseViewModel<AutoSelectAccountBean>() {


    /**
     * Receives this view model before init has run.
     */
    var getDeskMealOrderModel: GetDeskMealOrderModel = GetDeskMealOrderModel(this)

    //桌牌号自助结单获取订单数据
    fun getDeskMealOrder(strShopNo: String, strTableNo: String) {
        getDeskMealOrderModel.getDeskMealOrder(strShopNo, strTableNo)
    }

    init {
        baseModel = getDeskMealOrderModel
    }
}
