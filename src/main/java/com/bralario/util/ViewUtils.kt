/*
 * Sets a view's margins in pixels, but only when its layout params support margins.
 */
package com.bralario.util

import android.view.View
import android.view.ViewGroup

/**
 * 视图工具
 */
object ViewUtils {
    //设置外边距（px）
    fun setViewMargin(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        // Views whose layout params lack margins are left unchanged.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(left, top, right, bottom)
        view.layoutParams = params
    }
}
