/*
 * Looks up shop and menu data for a delivery crossing ID, typed as OrderDataSourceNew. The request
 * goes to QueryMenuByAddressModel, which is built in init with this view model and saved in the
 * inherited baseModel field.
 */
package com.bralario.viewmodel

import com.bralario.activity.takeout.bean.OrderDataSourceNew
import com.bralario.model.QueryMenuByAddressModel

/**
 * 根据地址查询商家信息
 */
class QueryMenuByAddressViewModel : BaseViewModel<OrderDataSourceNew>() {
    var queryMenuByAddressModel: QueryMenuByAddressModel

    init {
        queryMenuByAddressModel = QueryMenuByAddressModel(this)
        baseModel = queryMenuByAddressModel
    }

    /**
     * Passes the ID through unchanged, with no check for empty input.
     */
    fun queryMenuByAddress(strOrderMealCrossingID: String) {
        queryMenuByAddressModel.queryMenuByAddress(strOrderMealCrossingID)
    }
}
