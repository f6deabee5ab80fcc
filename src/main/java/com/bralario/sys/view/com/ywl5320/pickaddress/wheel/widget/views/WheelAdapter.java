/*
 * Text source for a wheel: item count, string per index, maximum length.
 */
package com.bralario.sys.view.com.ywl5320.pickaddress.wheel.widget.views;

public abstract interface WheelAdapter
{

  public abstract int getItemsCount();

  public abstract String getItem(int paramInt);

  public abstract int getMaximumLength();
}
