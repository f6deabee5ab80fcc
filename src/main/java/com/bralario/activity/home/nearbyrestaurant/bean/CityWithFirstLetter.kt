/*
 * Pairs a city name with its first letter as plain strings.
 */
package com.bralario.activity.home.nearbyrestaurant.bean

class CityWithFirstLetter{

    var FirstLetter:String=""//首字母
    var CityName:String=""//城市名
}
