/*
 * Holds the WeChat prepay response: a result flag, Seconds, error text and strOrderIDNew.
 */
package com.bralario.activity.takeout.bean

/**
 * 微信预支付返回的实体类
 */
class WeChatPrePayBean {
    var Result:Boolean=false
    var Seconds:String=""
    var ErrorInfo:String=""
    var strOrderIDNew:String=""
}
