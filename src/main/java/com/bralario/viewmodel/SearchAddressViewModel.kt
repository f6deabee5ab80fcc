/*
 * Searches addresses by city and keyword through SearchAddressModel, with results typed as
 * TakeJiedaoNew. The view model's own LiveData and model are installed as the inherited
 * baseResultLiveData and baseModel.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.takeout.bean.TakeJiedaoNew
import com.bralario.model.SearchAddressModel

/**
 * 查询地址信息
 */
class SearchAddressViewModel : BaseViewModel<TakeJiedaoNew>() {
    var searchAddressResultLiveData = MutableLiveData<TakeJiedaoNew>()
    var searchAddressModel = SearchAddressModel(this)

    /**
     * The property initializers above run before this block in declaration order, so both fields
     * are non-null when they are assigned to the base fields.
     */
    init {
        baseResultLiveData = searchAddressResultLiveData
        baseModel = searchAddressModel
    }

    fun searchAddressResult(strCity: String, strKey: String) {
        searchAddressModel.searchAddressModel(strCity, strKey)
    }

}
