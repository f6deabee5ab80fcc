/*
 * Stand-in for SmartRefreshLayout (the library is not served by Maven Central). It is a ViewGroup
 * for XML layouts. Its content child (the first child that is not a header) fills it like a
 * FrameLayout child. A child that implements RefreshHeader sits just above the content, out of
 * sight, and slides into view as the content is pulled down.
 *
 * A pull-down on content that is already scrolled to the top moves the content; releasing it past
 * the header's height starts a refresh, otherwise it springs back. A refresh calls the OnRefreshListener and lasts until finishRefresh(), which
 * returns to rest at once: the delay the header's onFinish asks for is not waited out.
 * Load-more is stored by setEnableLoadMore but never happens, as there is no footer.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;

/**
 * Lays out a content child pushed down by spinner pixels, with a RefreshHeader child placed just
 * above it, and feeds the header its callbacks from a pull gesture read in onInterceptTouchEvent
 * and onTouchEvent. Unlike the library, every change of offset is an immediate jump followed by
 * requestLayout, with no scroll or rebound animation. The kernel handed to the header in
 * onInitialized has no methods.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final RefreshKernel kernel = new RefreshKernel() {
    };
    private final int touchSlop;

    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private RefreshState state = RefreshState.None;

    private RefreshHeader header;
    private View content;
    private boolean headerInitialized;
    /** How far the content is pulled down, in pixels. */
    private int spinner;

    private float downY;
    private boolean dragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == RefreshState.Refreshing) {
            if (header != null) {
                header.onFinish(this, true);
            }
            moveSpinner(0, false);
            setState(RefreshState.None);
        }
        return this;
    }

    private void startRefreshing() {
        findChildren();
        setState(RefreshState.Refreshing);
        moveSpinner(getHeaderHeight(), false);
        if (header != null) {
            header.onStartAnimator(this, getHeaderHeight(), getMaxDragHeight());
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        if (header != null) {
            int height = getHeaderHeight();
            header.onMoving(isDragging, offset / (float) height, offset, height, getMaxDragHeight());
        }
        requestLayout();
    }

    /** Pulling further than this and letting go starts a refresh. */
    private int getHeaderHeight() {
        View headerView = header != null ? header.getView() : null;
        if (headerView != null && headerView.getMeasuredHeight() > 0) {
            return headerView.getMeasuredHeight();
        }
        return SmartUtil.dp2px(60);
    }

    private int getMaxDragHeight() {
        return getHeaderHeight() * 5 / 2;
    }

    private void findChildren() {
        header = null;
        content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = (RefreshHeader) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    // Layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (child == content) {
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
        if (header != null && !headerInitialized) {
            headerInitialized = true;
            header.onInitialized(kernel, getHeaderHeight(), getMaxDragHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + spinner;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(left, top - height, left + width, top);
            } else {
                child.layout(left, top, left + width, top + height);
            }
        }
    }

    // Pull-down gesture

    private boolean canStartPull() {
        return enableRefresh && state == RefreshState.None
                && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartPull() && event.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return canStartPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartPull() && event.getY() - downY > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Half the finger's travel, so the content lags behind the finger.
                    float pulled = (event.getY() - downY - touchSlop) / 2;
                    // This is a straight half of the finger's travel, cut off at two and a half
                    // header heights, whereas the library damps the pull along a curve that slows
                    // as it nears its limit.
                    int offset = (int) Math.max(0, Math.min(pulled, getMaxDragHeight()));
                    setState(offset >= getHeaderHeight()
                            ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    moveSpinner(offset, true);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                if (state == RefreshState.ReleaseToRefresh) {
                    if (header != null) {
                        header.onReleased(this, getHeaderHeight(), getMaxDragHeight());
                    }
                    startRefreshing();
                } else {
                    // A pull released short of the header height puts the content back at the top
                    // in one step, where the library animates it back up.
                    moveSpinner(0, false);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return dragging;
        }
    }
}
