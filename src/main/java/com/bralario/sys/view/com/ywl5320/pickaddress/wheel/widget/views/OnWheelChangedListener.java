/*
 * Single-method callback taking the wheel view and two int arguments.
 */
package com.bralario.sys.view.com.ywl5320.pickaddress.wheel.widget.views;

public abstract interface OnWheelChangedListener
{

  public abstract void onChanged(WheelView wheelView, int paramInt1, int paramInt2);
}
