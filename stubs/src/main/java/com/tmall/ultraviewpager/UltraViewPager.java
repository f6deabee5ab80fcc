/*
 * Stand-in for UltraViewPager (the served library is built on the old support library, so it
 * cannot run next to androidx). It is a FrameLayout holding an androidx ViewPager that fills it.
 *
 * - setInfiniteLoop(true) shows the caller's pages through a wrapping adapter that repeats them
 *   many times over and starts in the middle, so the user can swipe either way for a long time.
 * - setAutoScroll(ms) moves to the next page every ms milliseconds while the view is attached to
 *   a window and not being touched; without the loop it goes back to the first page after the
 *   last.
 * - initIndicator() makes a row of dots (UltraViewPagerIndicator); build() puts it over the pages.
 * - Only horizontal paging exists, which is the only mode the app asks for.
 */
package com.tmall.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends FrameLayout {

    public enum ScrollMode {
        HORIZONTAL
    }

    public enum Orientation {
        HORIZONTAL
    }

    /** How many times over the loop adapter repeats the caller's pages. */
    private static final int LOOP_REPEAT = 300;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            PagerAdapter shown = viewPager.getAdapter();
            if (shown instanceof LoopAdapter) {
                shown.notifyDataSetChanged();
            }
            if (indicator != null) {
                indicator.requestLayout();
                indicator.invalidate();
            }
        }
    };
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter shown = viewPager.getAdapter();
            if (shown != null && shown.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                if (next < shown.getCount()) {
                    viewPager.setCurrentItem(next, true);
                } else {
                    viewPager.setCurrentItem(startPosition(), false);
                }
            }
            handler.postDelayed(this, autoScrollInterval);
        }
    };

    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private PagerAdapter adapter;
    private boolean infiniteLoop;
    private int autoScrollInterval;
    private UltraViewPagerIndicator indicator;

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    ViewPager getViewPager() {
        return viewPager;
    }

    public ScrollMode getScrollMode() {
        return scrollMode;
    }

    public void setScrollMode(ScrollMode scrollMode) {
        this.scrollMode = scrollMode;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        showAdapter();
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        if (this.infiniteLoop != infiniteLoop) {
            this.infiniteLoop = infiniteLoop;
            showAdapter();
        }
    }

    /**
     * Pages on every intervalInMillis milliseconds; 0 or less turns auto-scroll off.
     */
    public void setAutoScroll(int intervalInMillis) {
        autoScrollInterval = intervalInMillis;
        stopAutoScroll();
        startAutoScroll();
    }

    /**
     * Replaces any earlier indicator. It shows once its build() is called.
     */
    public UltraViewPagerIndicator initIndicator() {
        if (indicator != null) {
            indicator.detach();
            removeView(indicator);
        }
        indicator = new UltraViewPagerIndicator(getContext(), this);
        return indicator;
    }

    public UltraViewPagerIndicator getIndicator() {
        return indicator;
    }

    /** Number of the caller's own pages. */
    int getRealCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Index of the caller's page now shown. */
    int getRealCurrentItem() {
        int count = getRealCount();
        return count == 0 ? 0 : viewPager.getCurrentItem() % count;
    }

    private int startPosition() {
        int count = getRealCount();
        return viewPager.getAdapter() instanceof LoopAdapter ? count * (LOOP_REPEAT / 2) : 0;
    }

    private void showAdapter() {
        if (adapter == null) {
            viewPager.setAdapter(null);
        } else if (infiniteLoop) {
            int current = getRealCurrentItem();
            viewPager.setAdapter(new LoopAdapter(adapter));
            viewPager.setCurrentItem(startPosition() + current, false);
        } else {
            int current = getRealCurrentItem();
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(current, false);
        }
        if (indicator != null) {
            indicator.requestLayout();
            indicator.invalidate();
        }
    }

    private void startAutoScroll() {
        if (autoScrollInterval > 0 && isAttachedToWindow()) {
            handler.postDelayed(autoScrollTask, autoScrollInterval);
        }
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        stopAutoScroll();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopAutoScroll();
            startAutoScroll();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Shows the caller's pages LOOP_REPEAT times over. With one page or none it shows them as
     * they are, since there is nothing to loop through.
     */
    private static class LoopAdapter extends PagerAdapter {

        private final PagerAdapter pages;

        LoopAdapter(PagerAdapter pages) {
            this.pages = pages;
        }

        private int toReal(int position) {
            int count = pages.getCount();
            return count == 0 ? 0 : position % count;
        }

        @Override
        public int getCount() {
            int count = pages.getCount();
            return count <= 1 ? count : count * LOOP_REPEAT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return pages.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            pages.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return pages.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            pages.destroyItem(container, toReal(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            pages.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            pages.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            return pages.getItemPosition(object);
        }
    }
}
