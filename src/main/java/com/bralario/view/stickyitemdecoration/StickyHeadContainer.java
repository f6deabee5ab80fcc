package com.bralario.view.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the header view pinned over the top of a list. {@link StickyItemDecoration} tells it which
 * header position is pinned (passed on to the {@link DataCallback} so the header can be filled) and
 * how far the next header pushes it up ({@link #scrollChild(int)}).
 */
public class StickyHeadContainer extends FrameLayout {
    private DataCallback dataCallback;
    private int offset;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the header up by -offset pixels (offset is 0 or negative).
     */
    public void scrollChild(int offset) {
        if (this.offset != offset) {
            this.offset = offset;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setTranslationY(offset);
            }
        }
    }

    /**
     * Puts the header back in place.
     */
    public void reset() {
        scrollChild(0);
    }

    /**
     * Height of the header, used to find when the next header starts pushing it.
     */
    public int getChildHeight() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child != null ? child.getHeight() : getHeight();
    }

    public void onDataChange(int stickyHeadPosition) {
        if (dataCallback != null) {
            dataCallback.onDataChange(stickyHeadPosition);
        }
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    public interface DataCallback {
        /**
         * @param pos adapter position of the header now pinned
         */
        void onDataChange(int pos);
    }
}
