/*
 * Wraps a success flag and message around one restaurant's detail record in Jsondata. Every field
 * has a non-null default, so a new instance has empty strings and zero coordinates.
 */
package com.bralario.activity.home.nearbyrestaurant.bean

class RestaurantDetailInfo {

    var success: Boolean = false
    var msg: String = ""
    var jsondata: Jsondata = Jsondata()

    class Jsondata {

        var ID: String = ""
        var IndexImage: String = ""
        var uplodImages: String = ""
        var CanTingName: String = ""
        var XiangQing: String = ""
        var YingYeShiJian: String = ""
        var DianHua: String = ""
        var DiZhi: String = ""
        var Lng: Double = 0.toDouble()
        var Lat: Double = 0.toDouble()
    }
}
