/*
 * Draws the adapter's item views stacked in a LinearLayout that is never attached as a child: the
 * view measures and lays it out itself, rebuilds it around the current item, and paints it shifted
 * so the current item sits at the vertical centre, moved by scrollingOffset. Drag distances go
 * straight into doScroll, which adds to scrollingOffset and turns each whole item height into a
 * change of current item. Flings, animated setCurrentItem and the final settle all run through one
 * Scroller polled by the animation runnable every FRAME_DELAY ms, which feeds doScroll and ends in
 * justify or finishScrolling.
 */
package com.bralario.sys.view.cityselect;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bralario.sys.view.cityselect.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮选择控件：竖直排列适配器给出的条目，当前条目显示在正中间。
 * Dragging or flinging scrolls the wheel, which then settles on the nearest item; every change of
 * the current item is reported to the changing listeners. Tapping an item above or below the
 * middle scrolls to it.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 400;
    /**
     * Delay in milliseconds between two animation steps.
     */
    private static final int FRAME_DELAY = 10;
    private static final int LINE_COLOR = 0xFFCBCBCB;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private int itemHeight = 0;

    // Pixels the items are moved from their resting place; positive when moved down.
    private int scrollingOffset = 0;
    /**
     * True while the running animation is the settle started by justify; the runnable then ends
     * with finishScrolling instead of justifying again, and does not cut the scroll short at the
     * ends.
     */
    private boolean isJustifying = false;

    // The item views, built around the current item; firstItem is the index of the first one.
    private LinearLayout itemsLayout;
    private int firstItem;
    /**
     * MIN_VALUE never equals a current item, so the first rebuildItems call always builds the
     * views.
     */
    private int builtCurrentItem = Integer.MIN_VALUE;
    /**
     * Set whenever the adapter, the item count or the visible count changes, forcing a rebuild
     * even when the current item is the same.
     */
    private boolean itemsInvalid = true;

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollY;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A plain change keeps the cached item height; an invalidation also clears it so it is
            // read again from the new views.
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    private final Runnable animation = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The scroller counts the opposite way to doScroll, hence last minus current: for
            // scroll(2) with 40 px items it runs 0 to 80 and doScroll receives -80 in total,
            // raising the current item by two.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling stops once it has run past the first or last item.
            if (!isJustifying && isAtEdgeOverScrolled()) {
                scroller.forceFinished(true);
                more = false;
            }
            // While the scroller has frames left the runnable reposts itself; when a fling or
            // animated scroll ends it settles with justify, and after the settle it only clears
            // the flag.
            if (more && !scroller.isFinished()) {
                postDelayed(this, FRAME_DELAY);
            } else if (isJustifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown is needed for the detector to report the scroll, fling
            // and tap that follow.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is how far the finger moved up since the last event, so its negation is
            // the downward shift and the items follow the finger one to one.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            isJustifying = false;
            // The fling starts at 0 with practically unbounded limits; the runnable stops it once
            // it overshoots the first or last item.
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            removeCallbacks(animation);
            postDelayed(animation, FRAME_DELAY);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            int height = getItemHeight();
            if (height <= 0) {
                return true;
            }
            int distance = (int) e.getY() - getHeight() / 2;
            // Rounds to the nearest whole item either way, since Java division truncates toward
            // zero: with 40 px items a tap 70 px below the centre gives (70 + 20) / 40 = 2, 10 px
            // below gives 0, and 70 px above gives (-70 - 20) / 40 = -2.
            int items = (distance + (distance > 0 ? height / 2 : -height / 2)) / height;
            int item = currentItem + items;
            if (items != 0 && isValidItemIndex(item)) {
                setCurrentItem(item, true);
            } else {
                // A tap on the middle row or beyond the ends only settles any partial offset.
                justify();
            }
            return true;
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Without long press the detector keeps reporting scrolls even if the finger rests before
        // moving.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        linePaint.setColor(LINE_COLOR);
        // The lines are one dp thick but never thinner than one pixel.
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    // ---- listeners ----

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new LinkedList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    // ---- properties ----

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * Sets the items. The current item is kept when the new adapter still has it, otherwise it
     * moves to the last item without notifying the listeners.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer moves from the old adapter to the new one, so only the adapter in use
        // triggers redraws.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        int count = getItemsCount();
        if (currentItem >= count) {
            // For an empty adapter this gives 0, so currentItem never goes negative.
            currentItem = Math.max(0, count - 1);
        }
        invalidateWheel(true);
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        invalidateWheel(false);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes the item at index the current one; with animated the wheel scrolls there and the
     * listeners hear of every item it passes.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indexes and the current index are ignored without notice.
        if (index < 0 || index >= count || index == currentItem) {
            return;
        }
        // Without a known item height there is no distance to animate, so the change is applied at
        // once.
        if (animated && getItemHeight() > 0) {
            scroll(index - currentItem, SCROLL_DURATION);
        } else {
            // The jump drops any partial drag and notifies once with the old and new index, even
            // when several items are skipped.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    /**
     * Scrolls the wheel by the given number of items.
     */
    private void scroll(int itemsToScroll, int time) {
        int height = getItemHeight();
        // Any running fling or settle is cancelled first so two animations never feed doScroll at
        // once.
        removeCallbacks(animation);
        scroller.forceFinished(true);
        lastScrollY = 0;
        isJustifying = false;
        // Adding scrollingOffset absorbs the part of an item already dragged, so the wheel stops
        // exactly on the target: with offset 10 and two 40 px items the scroller runs 90 px and
        // doScroll ends at current plus two with offset 0.
        scroller.startScroll(0, 0, 0, itemsToScroll * height + scrollingOffset, time);
        postDelayed(animation, FRAME_DELAY);
    }

    private void invalidateWheel(boolean clearCaches) {
        int count = getItemsCount();
        // The count may have shrunk, so the current item is pulled back inside the new range.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        itemsInvalid = true;
        if (clearCaches) {
            itemHeight = 0;
        }
        requestLayout();
        invalidate();
    }

    // ---- items ----

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private boolean isValidItemIndex(int index) {
        int count = getItemsCount();
        return count > 0 && index >= 0 && index < count;
    }

    private View getItemView(int index) {
        View view = null;
        if (isValidItemIndex(index)) {
            // null is passed as the convert view, so the adapter cannot reuse an earlier view.
            view = viewAdapter.getItem(index, null, itemsLayout);
        } else if (viewAdapter != null) {
            // Slots before the first or after the last item get the adapter's empty item so the
            // real items keep their positions.
            view = viewAdapter.getEmptyItem(null, itemsLayout);
        }
        if (view == null) {
            view = new View(getContext());
            // A bare View fills the slot when the adapter gives nothing; its height is 0 until the
            // item height is known.
            view.setMinimumHeight(itemHeight);
        }
        return view;
    }

    /**
     * Builds the item views from one above the top visible item to one below the bottom one.
     * Returns whether anything was rebuilt.
     */
    private boolean rebuildItems() {
        if (!itemsInvalid && builtCurrentItem == currentItem && itemsLayout != null) {
            return false;
        }
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        itemsLayout.removeAllViews();
        // One extra item on each side keeps the neighbours drawn while they slide in: with 5
        // visible items half is 3, so items current - 3 to current + 3 are built, seven views, and
        // firstItem is current - 3.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        if (getItemsCount() > 0) {
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                itemsLayout.addView(getItemView(i));
            }
        }
        builtCurrentItem = currentItem;
        itemsInvalid = false;
        return true;
    }

    private int getItemHeight() {
        // Once found, the height stays cached until invalidateWheel clears it.
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null) {
            for (int i = 0; i < itemsLayout.getChildCount(); i++) {
                // Children with no measured height yet are skipped; the first positive height is
                // taken for every row.
                int h = itemsLayout.getChildAt(i).getMeasuredHeight();
                if (h > 0) {
                    itemHeight = h;
                    return itemHeight;
                }
            }
        }
        // Before any item is measured the height is estimated from the view's own height and is
        // not cached.
        return getHeight() / Math.max(1, visibleItems);
    }

    // ---- measuring and drawing ----

    private int calculateLayoutWidth(int widthSize, int mode) {
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This first pass measures without a width limit to learn the natural width of the widest
        // item.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        // EXACTLY takes the given width; otherwise the natural width plus padding is used, at
        // least the suggested minimum and, under AT_MOST, no more than the offered size.
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = Math.max(width, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }
        measureItems(width);
        return width;
    }

    private void measureItems(int width) {
        int itemsWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(itemsWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Rebuilding first makes sure itemsLayout exists and is current, since
        // calculateLayoutWidth measures it directly.
        rebuildItems();
        int width = calculateLayoutWidth(widthSize, widthMode);

        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Without an exact height the view fits visibleItems rows: five 40 px items with no
            // padding give 200 px.
            height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
            height = Math.max(height, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // itemsLayout is not a child view, so it is laid out here by hand at the width left inside
        // the padding.
        layoutItems(r - l);
    }

    private void layoutItems(int width) {
        if (itemsLayout == null) {
            return;
        }
        measureItems(width);
        itemsLayout.layout(0, 0, Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() > 0) {
            // doScroll changes the current item with only invalidate, so the views are rebuilt and
            // laid out again here before drawing.
            if (rebuildItems()) {
                layoutItems(getWidth());
            }
            drawItems(canvas);
            drawCenterLines(canvas);
        }
    }

    private void drawItems(Canvas canvas) {
        int height = getItemHeight();
        canvas.save();
        // Shifts the layout so the current item's slot is centred: with current - firstItem = 3,
        // 40 px items and a 200 px view, top is 120 + (40 - 200) / 2 = 40, placing that slot at 80
        // to 120; scrollingOffset then moves everything down.
        int top = (currentItem - firstItem) * height + (height - getHeight()) / 2;
        canvas.translate(getPaddingLeft(), -top + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
    }

    private void drawCenterLines(Canvas canvas) {
        int center = getHeight() / 2;
        int half = getItemHeight() / 2;
        canvas.drawLine(0, center - half, getWidth(), center - half, linePaint);
        canvas.drawLine(0, center + half, getWidth(), center + half, linePaint);
    }

    // ---- scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Disabled or empty wheels still consume touches, so the events do not reach views
            // beneath.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = getParent();
            if (parent != null) {
                // Keeps a scrolling parent from taking over a drag that starts here.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            removeCallbacks(animation);
            // A new touch stops any fling or settle in progress where it is.
            scroller.forceFinished(true);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        // When the release was neither a fling nor a tap, which the detector handles itself, the
        // wheel settles on the nearest item.
        if (!handled && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    private void finishScrolling() {
        isJustifying = false;
        invalidate();
    }

    private boolean isAtEdgeOverScrolled() {
        return (currentItem == 0 && scrollingOffset > 0)
                || (currentItem == getItemsCount() - 1 && scrollingOffset < 0);
    }

    /**
     * Moves the items by delta pixels, changing the current item for every item height passed.
     */
    private void doScroll(int delta) {
        int height = getItemHeight();
        int count = getItemsCount();
        if (height <= 0 || count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Whole items passed, truncated toward zero: with 40 px items, current 2 and a delta of
        // -50, items is -1 and pos is 3.
        int items = scrollingOffset / height;
        int pos = currentItem - items;
        if (pos < 0) {
            // At the ends only the items that exist are counted, so pos stays in range.
            items = currentItem;
            pos = 0;
        } else if (pos >= count) {
            items = currentItem - count + 1;
            pos = count - 1;
        }
        // Saved because setCurrentItem resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos, false);
        } else {
            invalidate();
        }
        // Only the remainder stays as offset: in the example -50 - (-1 × 40) = -10.
        scrollingOffset = offset - items * height;
        // Past the first or the last item the wheel gives at most half an item.
        if (currentItem == 0 && scrollingOffset > height / 2) {
            scrollingOffset = height / 2;
        } else if (currentItem == count - 1 && scrollingOffset < -height / 2) {
            scrollingOffset = -height / 2;
        }
    }

    /**
     * Settles the wheel on the item nearest to the middle.
     */
    private void justify() {
        int height = getItemHeight();
        int offset = scrollingOffset;
        int delta = -offset;
        // Past half an item the wheel moves on to the neighbour, unless no neighbour exists on
        // that side, in which case it returns to the current item.
        if (height > 0 && Math.abs(offset) > height / 2) {
            if (offset > 0 && currentItem > 0) {
                // With 40 px items and offset 25 the wheel moves 15 px further down, to offset 40,
                // which doScroll turns into the previous item with offset 0.
                delta = height - offset;
            } else if (offset < 0 && currentItem < getItemsCount() - 1) {
                delta = -height - offset;
            }
        }
        if (delta != 0) {
            removeCallbacks(animation);
            scroller.forceFinished(true);
            lastScrollY = 0;
            isJustifying = true;
            // The scroller runs with the opposite sign, so by the end of the 200 ms settle
            // doScroll has received exactly delta.
            scroller.startScroll(0, 0, 0, -delta, SCROLL_DURATION / 2);
            postDelayed(animation, FRAME_DELAY);
        } else {
            finishScrolling();
        }
    }
}
