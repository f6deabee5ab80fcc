/*
 * Looks up shops by GPS position. The string coordinates are parsed and converted through
 * MapUtils, then sent to GetShopByGpsModel as strings.
 */
package com.bralario.viewmodel

import com.bralario.activity.takeout.bean.SearchShopResultBean
import com.bralario.model.GetShopByGpsModel
import com.bralario.util.MapUtils
import com.bralario.util.StringUtils

class GetShopByGpsViewModel:BaseViewModel<SearchShopResultBean>() {
    var getShopByGpsModel = GetShopByGpsModel(this)

    init {
        baseModel = getShopByGpsModel
    }

    fun getShopByGps(strLat:String,strLong:String){
        // Despite its name, lng holds both converted coordinates, and latitude goes to the model
        // first.
        val lng = MapUtils.transGaodePointsToBaidu(StringUtils.parseDouble(strLat),
            StringUtils.parseDouble(strLong))
        getShopByGpsModel.getShopByGps(lng.latitude.toString(),lng.longitude.toString())
    }
}
