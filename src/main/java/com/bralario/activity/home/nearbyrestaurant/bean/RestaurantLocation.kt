/*
 * Groups RestaurantCity entries under one shared first character string.
 */
package com.bralario.activity.home.nearbyrestaurant.bean

class RestaurantLocation {

    var CityFirstChar:String=""
    var City :ArrayList<RestaurantCity> =ArrayList()
}
