/*
 * Thin wrapper over android.util.Log; the one-argument d logs under the default tag.
 */
package com.bralario.util

import android.util.Log

/**
 * 日志工具类
 */
object LogUtils {
    private const val DEFAULT_TAG = "tudali"

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun d(msg: String) {
        Log.d(DEFAULT_TAG, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
