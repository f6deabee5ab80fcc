/*
 * Pair of callbacks, each given the wheel view, for scroll start and end.
 */
package com.bralario.sys.view.dateselect;

public abstract interface OnWheelScrollListener
{

  public abstract void onScrollingStarted(WheelView paramWheelView);

  public abstract void onScrollingFinished(WheelView paramWheelView);
}
