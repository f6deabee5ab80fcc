/*
 * Holds a result flag, error text and list of restaurants, all serializable together.
 */
package com.bralario.activity.home.nearbyrestaurant.bean

import java.io.Serializable

class RestaurantBean:Serializable {
    var Result =false
    var SameDevice=false
    var ErrorInfo=""
    var Restaurant: ArrayList<RestaurantInfoList> = ArrayList()

}
