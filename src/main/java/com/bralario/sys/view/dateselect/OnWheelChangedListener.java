/*
 * Single-method callback taking the wheel view and two int arguments.
 */
package com.bralario.sys.view.dateselect;

public abstract interface OnWheelChangedListener
{

  public abstract void onChanged(WheelView view, int paramInt1, int paramInt2);
}
