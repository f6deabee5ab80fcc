/*
 * Converts between dp, px and sp using the display metrics of the given context.
 */
package com.bralario.util

import android.content.Context

/**
 * 尺寸换算
 */
class DensityUtils {
    companion object {
        fun dp2px(context: Context, dp: Float): Int {
            // Adding 0.5 before truncating rounds to nearest: 10dp at density 1.5 gives 15.
            return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
        }

        fun px2sp(context: Context, px: Float): Float {
            return px / context.resources.displayMetrics.scaledDensity
        }
    }
}
