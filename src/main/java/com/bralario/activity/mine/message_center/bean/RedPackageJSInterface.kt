/*
 * Handed to a WebView so that page script can call closeWindow, which finishes the host Activity
 * when one was supplied.
 */
package com.bralario.activity.mine.message_center.bean

import android.app.Activity
import android.content.Context

import com.bralario.util.LogUtils

class RedPackageJSInterface {

    /**
     * Stays null when the Context-only constructor is used, and then closeWindow does nothing.
     */
    private var mActivity: Activity? = null
    private var mContext: Context? = null

    constructor(mContext: Context) {
        this.mContext = mContext
    }

    constructor(mActivity: Activity) {
        this.mActivity = mActivity
    }

    constructor(mContext: Context, mActivity: Activity) {
        this.mContext = mContext
        this.mActivity = mActivity
        LogUtils.e("RedPackageJSInterface", "RedPackageJSInterface")
    }

    @android.webkit.JavascriptInterface
    fun closeWindow() {
        if (mActivity != null) {
            mActivity!!.finish()
        }
    }
}
