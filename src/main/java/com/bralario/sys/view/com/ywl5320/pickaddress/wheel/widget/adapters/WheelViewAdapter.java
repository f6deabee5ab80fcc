/*
 * Contract a wheel widget uses to get its item count, build or reuse a view for each index or for
 * an empty slot, and register or drop observers of data changes.
 */
package com.bralario.sys.view.com.ywl5320.pickaddress.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract interface WheelViewAdapter
{
  public abstract int getItemsCount();

  public abstract View getItem(int paramInt, View paramView, ViewGroup paramViewGroup);

  public abstract View getEmptyItem(View paramView, ViewGroup paramViewGroup);

  public abstract void registerDataSetObserver(DataSetObserver paramDataSetObserver);

  public abstract void unregisterDataSetObserver(DataSetObserver paramDataSetObserver);
}
