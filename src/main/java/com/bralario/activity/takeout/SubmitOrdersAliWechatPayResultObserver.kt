/*
 * Observer of JSON results that ignores every value it receives.
 */
package com.bralario.activity.takeout

import androidx.lifecycle.Observer

import org.json.JSONObject

object SubmitOrdersAliWechatPayResultObserver : Observer<JSONObject> {
    override fun onChanged(json: JSONObject?) {
    }
}
