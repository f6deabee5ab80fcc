/*
 * Requests the network time through QueryInternetTimeModel. The model is created in init with this
 * view model and also stored in the inherited baseModel field.
 */
package com.bralario.viewmodel

import com.bralario.activity.takeout.bean.TimeData
import com.bralario.model.QueryInternetTimeModel

class QueryInternetTimeViewModel : BaseViewModel<TimeData>() {
    var queryInternetTimeModel: QueryInternetTimeModel
    init {
        queryInternetTimeModel = QueryInternetTimeModel(this)
        baseModel = queryInternetTimeModel
    }

    fun queryInternetTime() {
        queryInternetTimeModel.getInternetTime()
    }
}
