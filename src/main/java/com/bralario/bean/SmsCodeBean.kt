package com.bralario.bean

/**
 * 获取短信验证码
 */
class SmsCodeBean {
    /** Code : string
     * Error : false
     * Message :
     * Result :
     * SameDevice :  **/
    var Code: String = ""
    /**
     * Error is a String, not a Boolean, although the sample above shows false.
     */
    var Error: String = ""
    var Message: String = ""
    var Result: String = ""
    var SameDevice: String = ""
}
