/*
 * Response holding result, device and error fields plus a list of restaurant locations.
 */
package com.bralario.activity.home.buyonline.bean

import com.bralario.activity.home.nearbyrestaurant.bean.RestaurantLocation

class RestaurantCityBean {
        var Result = false
        var SameDevice = false
        var ErrorInfo = ""
        var citylist = ArrayList<RestaurantLocation>()
}
