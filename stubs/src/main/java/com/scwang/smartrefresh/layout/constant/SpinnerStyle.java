/*
 * Stand-in for SmartRefreshLayout's header styles (the library is not served by Maven Central).
 * The stand-in layout moves every header with the content, which is what Translate means.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
