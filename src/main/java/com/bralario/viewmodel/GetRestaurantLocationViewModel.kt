/*
 * Fetches restaurant city data through GetRestaurantLocationModel, which is built with this view
 * model. The init block assigns the model and a RestaurantCityBean LiveData to the BaseViewModel
 * fields.
 */
package com.bralario.viewmodel

import androidx.lifecycle.MutableLiveData

import com.bralario.activity.home.buyonline.bean.RestaurantCityBean
import com.bralario.model.GetRestaurantLocationModel

class GetRestaurantLocationViewModel: BaseViewModel<RestaurantCityBean>() {
    var restaurantLocationLiveData = MutableLiveData<RestaurantCityBean>()
    var restaurantLocationModel = GetRestaurantLocationModel(this)

    init {
        baseModel = restaurantLocationModel
        baseResultLiveData = restaurantLocationLiveData
    }

    fun getRestaurantLocation(){
        // The public name differs from the model method it calls.
        restaurantLocationModel.getRestaurantCity()
    }
}
