/*
 * Starts a gift category fetch through a model, which init registers with a gift category LiveData
 * on the base class.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.gift.bean.GiftCategory
import com.bralario.model.GetGiftCategoryModel

class GetGiftCategoryViewModel : BaseViewModel<GiftCategory>() {

    var giftCategoryLiveData: MutableLiveData<GiftCategory> = MutableLiveData()
    /**
     * Receives this view model before init runs, so baseModel is still unassigned at that moment.
     */
    var getGiftCategoryModel: GetGiftCategoryModel = GetGiftCategoryModel(this)

    fun getGiftCategory() {
        getGiftCategoryModel.getGiftCategory()
    }

    init {
        baseResultLiveData = giftCategoryLiveData
        baseModel = getGiftCategoryModel
    }
}
