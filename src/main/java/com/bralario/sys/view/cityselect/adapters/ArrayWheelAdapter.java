/*
 * Shows an array of values as single-line centred TextViews for WheelView, using each element's
 * toString text. The array is held as given, so changes to its elements appear the next time the
 * wheel rebuilds its views.
 */
package com.bralario.sys.view.cityselect.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 数组滚轮适配器：每个元素以其 toString() 文字显示为一行居中的文字。
 * A null array is an empty wheel.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    private static final int DEFAULT_TEXT_SIZE = 16;

    private final Context context;
    private final T[] items;
    private final List<DataSetObserver> observers = new LinkedList<>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /**
     * The text shown for the item at index, or null outside the array.
     */
    private CharSequence getItemText(int index) {
        if (items == null || index < 0 || index >= items.length) {
            return null;
        }
        T item = items[index];
        // A null element shows as an empty row rather than the text "null".
        return item == null ? "" : item.toString();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            // Returning null outside the array lets WheelView fall back to a plain view.
            return null;
        }
        TextView textView = getTextView(convertView);
        textView.setText(getItemText(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View convertView) {
        // A TextView convert view is reused and restyled; anything else is replaced by a new
        // TextView.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Ten dp in pixels: at density 2 each row gets 20 px above and below and 10 px at the
        // sides.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(padding / 2, padding, padding / 2, padding);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(DEFAULT_TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // WheelView registers its own observer here whenever this adapter is set on it.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
