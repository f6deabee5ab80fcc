/*
 * Keeps registered activities so exitActivity can finish each one and then empty the list; the
 * loop walks a copy, so changes to the list during finishing don't disturb it.
 */
package com.bralario.util

import android.app.Activity

/**
 * 打开的页面栈，用于退出应用
 */
object ActivityUtil {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun exitActivity() {
        for (activity in ArrayList(activities)) {
            activity.finish()
        }
        activities.clear()
    }
}
