/*
 * Holds same-device and result flags plus an error string.
 */
package com.bralario.activity.home.bean

class ZanResultMsg {
    var SameDevice = false
    var Result = false
    var Error: String = ""
}
