/*
 * Single-method callback taking the wheel view and one int argument.
 */
package com.bralario.sys.view.dateselect;

public abstract interface OnWheelClickedListener
{

  public abstract void onItemClicked(WheelView view, int paramInt);
}
