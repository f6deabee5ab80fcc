/*
 * Wraps a city list response: result flags, error text and the TakeCity entries in clty.
 */
package com.bralario.activity.takeout.bean

/**
 * 获取城市返回的实体类
 */
class TakeCityNew {
    var SameDevice:Boolean=false
    var Result:Boolean=false
    var ErrorInfo:String=""
    var clty:ArrayList<TakeCity> = ArrayList()
}
