/*
 * Starts an Activity with a shared-element scene transition on API 21 and higher, and falls back
 * to a plain start on older versions.
 */
package com.bralario.util

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.view.View

/**
 * 以共享元素转场动画启动Activity
 */
class TransAnimActivityUtil {
    companion object {
        fun transAnimObject(
            activity: Activity,
            intent: Intent,
            sharedElementView: View,
            sharedElementName: String
        ) {
            // ActivityOptions.makeSceneTransitionAnimation only exists from API 21, so the check
            // keeps older devices from calling it.
            if (Build.VERSION.SDK_INT >= 21) {
                // sharedElementName must match the transition name the target Activity gives its
                // view, or the transition has no element to animate.
                val options = ActivityOptions
                    .makeSceneTransitionAnimation(
                        activity,
                        sharedElementView,
                        sharedElementName
                    )
                activity.startActivity(intent, options.toBundle())
            } else {
                activity.startActivity(intent)
            }
        }
    }
}
