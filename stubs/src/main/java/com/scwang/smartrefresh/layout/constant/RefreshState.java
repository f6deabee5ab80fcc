/*
 * Stand-in for SmartRefreshLayout's refresh states (the library is not served by Maven Central).
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /** At rest. */
    None,
    /** Being pulled, not yet far enough to refresh on release. */
    PullDownToRefresh,
    /** Pulled far enough: letting go starts a refresh. */
    ReleaseToRefresh,
    /** Refreshing until finishRefresh(). */
    Refreshing
}
