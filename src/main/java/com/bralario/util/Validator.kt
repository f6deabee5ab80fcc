package com.bralario.util

/**
 * 格式校验
 */
object Validator {
    //中国大陆手机号：1 开头 11 位
    fun isMobile(mobile: String): Boolean {
        return Regex("^1[3-9]\\d{9}$").matches(mobile)
    }
}
