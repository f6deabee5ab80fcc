package com.bralario.activity.home.selfcheckout.bean

/**
 * Message defaults to empty, so a reply without it yields an empty string.
 */
class ResultBean {
    /**
     * Result : true
     * Message : 验证码发送失败，请稍后重试！
     */
    var Result: Boolean = false
    var Message: String = ""
}
