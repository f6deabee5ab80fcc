/*
 * Declares callbacks for a sticky title becoming scrollable or invisible.
 */
package com.bralario.view.stickyitemdecoration;

public interface OnStickyChangeListener {

    void onScrollable(int titlePosition);

    void onInVisible();
}
