/*
 * Stand-in for SmartRefreshLayout's utility class (the library is not served by Maven Central).
 */
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class SmartUtil {

    private SmartUtil() {
    }

    /**
     * Converts dp to whole pixels with the system display density, rounding to nearest.
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
