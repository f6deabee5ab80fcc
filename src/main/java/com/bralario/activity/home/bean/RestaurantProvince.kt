/*
 * Holds one mutable city name, which starts as an empty string.
 */
package com.bralario.activity.home.bean

class RestaurantProvince {
    var CityName: String = ""
}
