/*
 * Sets the status bar colour for an activity or fragment through ImmersionBar, with
 * fitsSystemWindows turned on.
 */
package com.bralario.util

import android.app.Activity
import androidx.fragment.app.Fragment
import com.gyf.immersionbar.ImmersionBar

/**
 * 沉浸式状态栏
 */
object ImmerBarUtils {

    fun initImmerBar(activity: Activity, colorRes: Int) {
        ImmersionBar.with(activity).statusBarColor(colorRes).fitsSystemWindows(true).init()
    }

    fun initImmerBar(fragment: Fragment, colorRes: Int) {
        ImmersionBar.with(fragment).statusBarColor(colorRes).fitsSystemWindows(true).init()
    }
}
