/*
 * Stand-in for SmartRefreshLayout's kernel interface (the library is not served by Maven
 * Central). Headers receive it in onInitialized; the app's header calls nothing on it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
}
