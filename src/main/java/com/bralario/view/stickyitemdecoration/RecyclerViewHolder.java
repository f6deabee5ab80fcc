/*
 * ViewHolder that looks up each child id once and serves later requests from a cache.
 */
package com.bralario.view.stickyitemdecoration;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder that caches the child views it has looked up.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        // An id that is not found caches null, which reads the same as absent, so it is searched
        // again on the next call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public RecyclerViewHolder setText(@IdRes int id, CharSequence text) {
        TextView textView = getView(id);
        // An id absent from the item makes setText do nothing. Returning this lets calls be
        // chained.
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }
}
