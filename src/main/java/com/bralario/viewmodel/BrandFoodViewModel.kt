/*
 * Fetches a brand's dish menu categories and one category's food list through BrandFoodModel,
 * which reports back into this class as its DataResultListener. Each callback pushes its result
 * into its own LiveData: menu, food list, query status or error text. The model is created in
 * init, after the LiveData fields exist, and is released by onDestory.
 */
package com.bralario.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.bralario.activity.food.bean.DishMenuCategoryBean
import com.bralario.activity.food.bean.FoodBean
import com.bralario.model.BrandFoodModel

class BrandFoodViewModel : ViewModel(), LifecycleObserver, BrandFoodModel.DataResultListener {
    /**
     * Every callback checks these fields for null first, because they are nullable vars; if one is
     * set to null, its results are silently dropped.
     */
    var foodBeanLiveData: MutableLiveData<FoodBean?>? = MutableLiveData<FoodBean?>()
    var brandFoodLiveData: MutableLiveData<DishMenuCategoryBean?>? =
        MutableLiveData<DishMenuCategoryBean?>()
    var queryStatusLiveData: MutableLiveData<String?>? = MutableLiveData<String?>()
    var errorMsgLiveData: MutableLiveData<String?>? = MutableLiveData<String?>()

    var brandFoodModel: BrandFoodModel

    init {
        brandFoodModel = BrandFoodModel(this)
    }

    fun getBrandFood() {
        brandFoodModel.getBrandMenu()
    }

    fun getRankFoodList(categoryId: String, brandId: String) {
        brandFoodModel.getFoodList(categoryId, brandId)
    }

    /**
     * LiveData.setValue must be called on the main thread, so the model has to deliver every
     * callback there.
     */
    override fun foodBrandSuccess(dishMenuCategoryBean: DishMenuCategoryBean) {
        if (brandFoodLiveData != null) {
            brandFoodLiveData!!.setValue(dishMenuCategoryBean)
        }
    }

    override fun setQueryStatus(status: String) {
        if (queryStatusLiveData != null) {
            queryStatusLiveData!!.setValue(status)
        }
    }

    override fun setErrorMsg(msg: String) {
        if (errorMsgLiveData != null) {
            errorMsgLiveData!!.setValue(msg)
        }
    }

    override fun foodListSuccess(foodBean: FoodBean) {
        if (foodBeanLiveData != null) {
            foodBeanLiveData!!.setValue(foodBean)
        }
    }

    /**
     * This runs only if this object is registered as an observer on a Lifecycle; otherwise the
     * model is never released here.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        brandFoodModel.onDestory()
    }
}
