package com.bralario.view.stickyitemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pins the header of the section at the top of a RecyclerView into a {@link StickyHeadContainer}.
 * Rows whose adapter view type equals the header type are headers. While a header is pinned the
 * listener gets onScrollable(offset), offset being 0 or the negative distance by which the next
 * header pushes the pinned one up; when no header is above the first visible row it gets
 * onInVisible().
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer stickyHeadContainer;
    private final int stickyHeadType;
    private OnStickyChangeListener onStickyChangeListener;
    private RecyclerView.Adapter<?> adapter;
    private int stickyHeadPosition = RecyclerView.NO_POSITION;

    public StickyItemDecoration(StickyHeadContainer stickyHeadContainer, int stickyHeadType) {
        this.stickyHeadContainer = stickyHeadContainer;
        this.stickyHeadType = stickyHeadType;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener onStickyChangeListener) {
        this.onStickyChangeListener = onStickyChangeListener;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter<?> current = parent.getAdapter();
        if (current != adapter) {
            adapter = current;
            stickyHeadPosition = RecyclerView.NO_POSITION;
        }
        if (adapter == null || adapter.getItemCount() == 0 || parent.getChildCount() == 0) {
            hide();
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        int headPosition = findHeadPositionAtOrBefore(firstPosition);
        if (headPosition == RecyclerView.NO_POSITION) {
            hide();
            return;
        }
        if (headPosition != stickyHeadPosition) {
            stickyHeadPosition = headPosition;
            stickyHeadContainer.onDataChange(headPosition);
        }
        if (onStickyChangeListener != null) {
            onStickyChangeListener.onScrollable(pushOffset(parent));
        }
    }

    private void hide() {
        stickyHeadPosition = RecyclerView.NO_POSITION;
        if (onStickyChangeListener != null) {
            onStickyChangeListener.onInVisible();
        }
    }

    private int findHeadPositionAtOrBefore(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        for (int i = Math.min(position, adapter.getItemCount() - 1); i >= 0; i--) {
            if (adapter.getItemViewType(i) == stickyHeadType) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * The first visible header below the top row that overlaps the pinned header moves it up.
     */
    private int pushOffset(RecyclerView parent) {
        int headHeight = stickyHeadContainer.getChildHeight();
        int parentTop = parent.getPaddingTop();
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || adapter.getItemViewType(position) != stickyHeadType) {
                continue;
            }
            int top = child.getTop() - parentTop;
            if (top > 0 && top < headHeight) {
                return top - headHeight;
            }
            break;
        }
        return 0;
    }
}
