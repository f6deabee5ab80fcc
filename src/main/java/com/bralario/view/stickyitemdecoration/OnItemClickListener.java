/*
 * Declares a generic callback for a click on a view at a given position.
 */
package com.bralario.view.stickyitemdecoration;

import android.view.View;

/**
 * item点击事件
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, T headerName, int position);
}
