/*
 * Holds only the common response fields Result, SameDevice and ErrorInfo, which default to false
 * or empty.
 */
package com.bralario.activity.takeout.bean

/**
 * 商家活动时间实体bean
 */


class TimeData {

    var Result:Boolean=false
    var SameDevice:Boolean=false
    var ErrorInfo:String=""

}
