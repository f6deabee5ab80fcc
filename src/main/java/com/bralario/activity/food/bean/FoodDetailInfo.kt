/*
 * Response that wraps one nested Jsondata record with a success flag and a message. jsondata stays
 * null until it is set.
 */
package com.bralario.activity.food.bean

class FoodDetailInfo {
    var jsondata: Jsondata? = null

    var success=false
    var msg=""

    class Jsondata {
        var ID = ""
        var IndexImage = ""
        var MingCheng = ""
        var uplodImages = ""
        var TeDian = ""
        var Zan = ""
        var ShuoMing = ""
    }
}
