/*
 * Stand-in for the Umeng analytics SDK's page tracking (an analytics service that is not
 * rebuilt). It reports nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
