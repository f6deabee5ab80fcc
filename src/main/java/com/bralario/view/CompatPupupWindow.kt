package com.bralario.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.PopupWindow

/**
 *   兼容Android 7.0(API 24)及以上的POPUPWindow
 */
open class CompatPupupWindow(context: Context):PopupWindow(context){
    override fun showAsDropDown(anchor: View) {
        // On API 24 and up the height is the screen height minus the anchor's visible bottom, e.g.
        // 1920 − 300 = 1620.
        if (Build.VERSION.SDK_INT >= 24) {
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            height = anchor.resources.displayMetrics.heightPixels - visibleFrame.bottom
        }

        super.showAsDropDown(anchor)
    }
}
