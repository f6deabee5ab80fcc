/*
 * Wraps a street list response, pairing result flags and error text with the TakeJiedao entries in
 * crossinglist.
 */
package com.bralario.activity.takeout.bean

/**
 * 街道返回的实体类
 */
class TakeJiedaoNew {
    var SameDevice:Boolean=false
    var Result:Boolean=false
    var ErrorInfo:String=""
    var crossinglist: ArrayList<TakeJiedao> = ArrayList()
}
