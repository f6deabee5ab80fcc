/*
 * Pull-down refresh header for the SmartRefresh layout: it lays out a spinner icon, an arrow icon,
 * a blank spacer and a column of three text lines, then reacts to the layout's callbacks.
 * onStateChanged swaps which icon shows and sets the status text as the user pulls, passes the
 * release point and refreshes. onStartAnimator and onFinish start and stop the spinner drawable,
 * and onFinish also writes the result text. The header moves with the content (Translate style)
 * and ignores color, size and drag callbacks.
 */
package com.bralario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ArrowDrawable;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.bralario.activity.MyApp;
import com.bralario.util.DensityUtils;
import com.bralario.util.StringUtils;
import com.lanlavo.tudali.R;

/**
 * 经典下拉刷新头部
 */

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private TextView mHeaderText;//标题文本
    private ImageView mArrowView;//下拉箭头
    /**
     * Drawn by mProgressView; onStartAnimator starts it and onFinish stops it, so it only turns
     * during a refresh.
     */
    private ProgressDrawable mProgressDrawable;//转动进度
    private ImageView mProgressView;//进度图片 可替换

    /**
     * Vertical column: status text on top, with the two fixed lines below it.
     */
    private LinearLayout llAd;//广告
    private TextView adTvFirst;
    private TextView adTvSecond;

    /**
     * Fixed texts shown in every state; no callback changes them.
     */
    private String adStringFirst = "示例科技";
    private String adStringSecond = "www.vendor.example";

    public ClassicsHeader(Context context){
        super(context);
        initView(context);
    }

    public ClassicsHeader(Context context,AttributeSet attrs){
        super(context,attrs);
        initView(context);
    }

    public ClassicsHeader(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors. Children are added in the order progress, arrow, spacer,
     * text column; both icons start visible and the status text starts empty until the first
     * onStateChanged sets them.
     */
    private void initView(Context context){
        setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        llAd = new LinearLayout(context);
        adTvFirst = new TextView(context);
        adTvSecond = new TextView(context);

        mProgressDrawable = new ProgressDrawable();
        mArrowView = new ImageView(context);
        mArrowView.setImageDrawable(new ArrowDrawable());
        mProgressView = new ImageView(context);
        mProgressView.setImageDrawable(mProgressDrawable);

        llAd.setOrientation(LinearLayout.VERTICAL);
        llAd.setGravity(Gravity.CENTER);
        adTvFirst.setText(adStringFirst);
        adTvSecond.setText(adStringSecond);

        // Dimensions come back in pixels, but setTextSize without a unit reads sp, so each size
        // goes through px2sp to keep the resource size.
        float smallTextSize = MyApp.Companion.getInstance().getResources()
                .getDimension(R.dimen.small_text_size);
        mHeaderText.setTextSize(DensityUtils.Companion.px2sp(context,smallTextSize));
        float microTextSize = MyApp.Companion.getInstance().getResources()
                .getDimension(R.dimen.micro_text_size);
        adTvFirst.setTextSize(DensityUtils.Companion.px2sp(context,microTextSize));
        adTvSecond.setTextSize(DensityUtils.Companion.px2sp(context,microTextSize));
        mHeaderText.setTextColor(StringUtils.INSTANCE.getColor(R.color.design_text_gray));
        adTvFirst.setTextColor(StringUtils.INSTANCE.getColor(R.color.design_text_gray));
        adTvSecond.setTextColor(StringUtils.INSTANCE.getColor(R.color.design_text_gray));

        addView(mProgressView, SmartUtil.dp2px(20),SmartUtil.dp2px(20));
        addView(mArrowView, SmartUtil.dp2px(20),SmartUtil.dp2px(20));
        // Blank 20dp square that only adds space between the icons and the text column.
        addView(new View(context), SmartUtil.dp2px(20),SmartUtil.dp2px(20));
        llAd.addView(mHeaderText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llAd.addView(adTvFirst, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llAd.addView(adTvSecond, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(llAd, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Keeps the header at least 60dp tall even when the text is short.
        setMinimumHeight(SmartUtil.dp2px(60));
    }

    @Override
    public View getView() {
        return this;//真实的视图就是自己，不能添加其它视图
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;//指定为平移，不能null
    }

    /**
     * Colors from the layout are ignored; text colors stay as initView set them.
     */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    //<editor-fold desc="RefreshHeader">
    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Runs when the layout begins its refresh animation; pairs with the stop in onFinish.
        mProgressDrawable.start();//开始动画
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mProgressDrawable.stop();
        // The result text stays until the next None or PullDownToRefresh state, since other states
        // leave the header untouched.
        if (success){
            mHeaderText.setText("刷新完成");
        }else {
            mHeaderText.setText("刷新失败");
        }
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh share the reset branch: arrow shown and turned back to 0
        // degrees, spinner hidden. States not listed, such as the finish states, fall to default
        // and change nothing.
        switch (newState){
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉开始刷新");
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mArrowView.animate().rotation(0);
                break;
            // The spinner replaces the arrow; the arrow keeps its 180-degree turn while hidden
            // until the reset branch undoes it.
            case Refreshing:
                mHeaderText.setText("正在刷新");
                mProgressView.setVisibility(VISIBLE);
                mArrowView.setVisibility(GONE);
                break;
            // Only the text and the arrow's turn change here; visibility stays as the pull branch
            // left it.
            case ReleaseToRefresh:
                mHeaderText.setText("释放立即刷新");
                mArrowView.animate().rotation(180);
                break;
            default:
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is declared unsupported; onHorizontalDrag below does nothing either way.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    //</editor-fold>

}
