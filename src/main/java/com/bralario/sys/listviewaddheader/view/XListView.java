/*
 * ListView that adds its own header and footer views and drives them from onTouchEvent. A downward
 * drag at the top grows the header by the drag distance divided by OFFSET_RADIO. Releasing past
 * mHeaderViewHeight starts a refresh and parks the header at that height; releasing short of it
 * snaps the header shut. An upward flick at the last row, or a tap on the footer, starts a
 * load-more. mPullRefreshing and mPullLoading keep each action from starting twice until
 * stopRefresh or stopLoadMore is called.
 */
package com.bralario.sys.listviewaddheader.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down-to-refresh header and a pull-up/click-to-load-more footer.
 * Both are off until enabled with {@link #setPullRefreshEnable(boolean)} and
 * {@link #setPullLoadEnable(boolean)}; the owner is told through {@link IXListViewListener} and
 * ends each action with {@link #stopRefresh()} / {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Callbacks for a refresh (pulled down at the top) and a load-more (pulled up at the end). */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * This is the drag damping: the header grows by the finger's travel divided by this value, so
     * a 90px drag opens it 50px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * The number of pixels a single upward move event must exceed, with the last row visible,
     * before a load-more starts.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;
    private OnScrollListener mScrollListener;

    // header
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHintView;
    private TextView mHeaderTimeView;
    /**
     * The release threshold, which is also the height kept while refreshing: 60dp in pixels.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // footer
    private TextView mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Guards addFooterView so that the footer is added only once, on the first setAdapter.
     */
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initWithContext(Context context) {
        // The list listens to its own scroll events, while the owner's listener is stored
        // separately by the overridden setOnScrollListener.
        super.setOnScrollListener(this);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHintView = new TextView(context);
        mHeaderHintView.setTextColor(Color.DKGRAY);
        mHeaderHintView.setText("下拉刷新");
        mHeaderTimeView = new TextView(context);
        mHeaderTimeView.setTextColor(Color.GRAY);
        mHeaderTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderContent.addView(mHeaderHintView);
        mHeaderContent.addView(mHeaderTimeView);
        mHeaderViewHeight = dp(60);
        // The header content starts at height 0, so it stays invisible until a drag grows it.
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setTextColor(Color.DKGRAY);
        mFooterView.setPadding(0, dp(12), 0, dp(12));
        mFooterView.setText("查看更多");
        mFooterView.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the load-more footer goes last, after the footers the owner added
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /** Turns pull-down refresh on or off. */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setVisibleHeaderHeight(0);
        }
    }

    /** Turns the load-more footer on or off. */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // The loading flag is reset, so a load-more still in progress no longer blocks a new one.
        mPullLoading = false;
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
        mFooterView.setText("查看更多");
    }

    /** Ends a refresh: the header closes. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
        }
        mHeaderHintView.setText("下拉刷新");
        setVisibleHeaderHeight(0);
    }

    /** Ends a load-more: the footer shows its normal text again. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
        }
        mFooterView.setText("查看更多");
    }

    /** Shows the time of the last refresh under the header hint. */
    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time == null ? "" : "最后更新：" + time);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    private int getVisibleHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    /**
     * Heights below zero are clamped to zero, so an upward drag can close the header but never
     * shrink it further.
     */
    private void setVisibleHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // delta is cast to int, which drops fractions; for example, a 5px move gives 5/1.8 ≈ 2.78
        // and adds 2px.
        setVisibleHeaderHeight((int) delta + getVisibleHeaderHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            mHeaderHintView.setText(getVisibleHeaderHeight() > mHeaderViewHeight ? "松开刷新数据" : "下拉刷新");
        }
        setSelection(0);
    }

    private void startLoadMore() {
        // The call is ignored while load-more is disabled or already running, so repeated taps or
        // drags call onLoadMore only once.
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooterView.setText("正在加载...");
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A gesture whose ACTION_DOWN was not seen here starts tracking from its first event.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Header tracking takes priority while the first row is visible and either the
                // header is open or the finger moves down. An upward move then shrinks the open
                // header.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1 && deltaY < -PULL_LOAD_MORE_DELTA) {
                    startLoadMore();
                }
                break;
            // Any action other than down or move, including up and cancel, ends tracking.
            default:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && getVisibleHeaderHeight() > 0) {
                    // When released above the threshold, a refresh starts and the header stays at
                    // mHeaderViewHeight until stopRefresh closes it.
                    if (mEnablePullRefresh && getVisibleHeaderHeight() > mHeaderViewHeight && !mPullRefreshing) {
                        mPullRefreshing = true;
                        mHeaderHintView.setText("正在刷新...");
                        setVisibleHeaderHeight(mHeaderViewHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else if (!mPullRefreshing) {
                        setVisibleHeaderHeight(0);
                    }
                }
                break;
        }
        // The event is always passed on, so normal list scrolling and clicks still happen.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
