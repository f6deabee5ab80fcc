/*
 * Callers should go on only with true; with false the login screen has just been started and no
 * result is awaited.
 */
package com.bralario.util

import android.app.Activity
import android.content.Intent
import com.bralario.activity.app.LoginActivity

/**
 * 已登录返回 true；未登录时打开登录页并返回 false
 */
object JudgeIsLogin {
    fun isLogin(activity: Activity): Boolean {
        if (CookieUtils.isLogin) {
            return true
        }
        activity.startActivity(Intent(activity, LoginActivity::class.java))
        return false
    }
}
