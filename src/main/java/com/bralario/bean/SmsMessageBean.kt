/*
 * Holds a Message string and a Result string, both defaulting to empty.
 */
package com.bralario.bean

/**
 * 短信验证码
 */
class SmsMessageBean{
      var Message: String = ""
      var Result: String = ""
}
