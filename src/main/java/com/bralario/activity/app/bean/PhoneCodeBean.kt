/*
 * Holds a Boolean Result, nullable Code and ReturnInfo strings, and a SameDevice flag.
 */
package com.bralario.activity.app.bean

class PhoneCodeBean {

    var Result=false

    var Code:String?=null

    var SameDevice=false

    var ReturnInfo:String?=null
}
