package com.bralario.util

import com.lanlavo.tudali.R

/**
 * App-wide constants: the backend address, request defaults, intent keys and fixed values.
 */
object AppConstants {
    /**
     * Root of the backend; the services live under App14.asmx/. A setting: the JVM system
     * property "tudali.baseUrl" points it at the backend to use (default: one on this machine).
     */
    val BASEROOTURL: String
        get() = System.getProperty("tudali.baseUrl") ?: "http://localhost:8018/"

    //超时时间 单位s
    const val TIMEOUT = 10

    //请求只需公共参数时传入
    const val NO_PARAMS = "NO_PARAMS"

    //toast 去重时间 单位ms
    const val TOAST_DOUBLE_TIME_LIMIT = 1000L

    const val ONE_DAY_MILL_SECONDS = 24 * 60 * 60 * 1000L
    const val THIRTY_DAY_MILL_SECONDS = 30 * ONE_DAY_MILL_SECONDS

    //电子券tab标题
    val FOODCOUPONTITLES = arrayOf(R.string.string_effective_food_coupon, R.string.string_invalid)

    const val TRANS_NAME = "TRANS_NAME"
    const val TRANS_EMAIL = "TRANS_EMAIL"
    const val TRANS_IS_NEW_ADDRESS = "TRANS_IS_NEW_ADDRESS"
    const val PUSH_TITLE = "PUSH_TITLE"
    const val PUSH_CONTENT = "PUSH_CONTENT"

    const val REQUEST_CODE_FOR_NAME = 301
    const val REQUEST_CODE_FOR_EMAIL = 302
    const val RESULT_CODE_FOR_NAME = 303
    const val RESULT_CODE_FOR_EMAIL = 304

    //服务端布尔字符串
    const val STRING_FALSE = "False"

    //礼品兑换方式：邮寄
    const val EXCHANGE_TYPE_MAIL = "1"

    //加载状态页不显示提示文字
    const val HIDE_LOADING_STATUS_MSG = "HIDE_LOADING_STATUS_MSG"
}
