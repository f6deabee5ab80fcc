/*
 * Looks up shop and menu data by shop name, typed as OrderDataSourceNew. The query goes to
 * QueryMenuByShopNameModel, which is created in init with this view model and kept in the
 * inherited baseModel field.
 */
package com.bralario.viewmodel

import com.bralario.activity.takeout.bean.OrderDataSourceNew
import com.bralario.model.QueryMenuByShopNameModel

/**
 * 根据商家名称查询商家信息
 */
class QueryMenuByShopNameViewModel : BaseViewModel<OrderDataSourceNew>() {
    var queryMenuByShopNameModel: QueryMenuByShopNameModel

    init {
        queryMenuByShopNameModel = QueryMenuByShopNameModel(this)
        baseModel = queryMenuByShopNameModel
    }

    /**
     * The name is forwarded unchanged; this method does no trimming or empty check.
     */
    fun queryMenuByShopName(strShopName: String) {
        queryMenuByShopNameModel.queryMenuByShopName(strShopName)
    }

}
