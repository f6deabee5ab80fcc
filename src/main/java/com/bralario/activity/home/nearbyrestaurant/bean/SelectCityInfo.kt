/*
 * Holds the city name that SelectCityListViewAdapter shows in each row.
 */
package com.bralario.activity.home.nearbyrestaurant.bean

class SelectCityInfo {
    var CityName: String="" //城市名称
}
