/*
 * Holds one city name and serves as an entry in RestaurantLocation.City.
 */
package com.bralario.activity.home.nearbyrestaurant.bean

class RestaurantCity {
    var CityName = ""
    //城市名字
}
