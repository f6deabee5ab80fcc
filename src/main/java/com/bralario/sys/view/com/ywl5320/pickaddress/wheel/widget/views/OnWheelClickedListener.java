/*
 * Single-method callback taking the wheel view and one int argument.
 */
package com.bralario.sys.view.com.ywl5320.pickaddress.wheel.widget.views;

public abstract interface OnWheelClickedListener
{

  public abstract void onItemClicked(WheelView wheelView, int paramInt);
}
