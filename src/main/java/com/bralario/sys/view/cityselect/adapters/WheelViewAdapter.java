package com.bralario.sys.view.cityselect.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView adapter interface.
 */
public interface WheelViewAdapter {
	/**
	 * Returns number of items in wheel.
	 * 
	 * @return the items count
	 */
	public int getItemsCount();

	/**
	 * Returns view for specified item.
	 * 
	 * @param index
	 *            the item index
	 * @param cachedView
	 *            the old view for reusage
	 * @param parent
	 *            the parent View
	 * @return the wheel item View
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Returns view for an empty item.
	 * 
	 * @param cachedView
	 *            the old view for reusage
	 * @param parent
	 *            the parent View
	 * @return the empty item View, or null if empty item is not supported
	 */
	public View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the observer
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the observer
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
