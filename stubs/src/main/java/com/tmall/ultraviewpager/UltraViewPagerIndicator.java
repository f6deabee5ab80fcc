/*
 * Stand-in for UltraViewPager's page indicator and its builder (the served library is built on
 * the old support library). It draws one dot per page in a row, the current page's dot in the
 * focus colour. The setters configure it; build() places it over the pager with the chosen
 * gravity and margins.
 */
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class UltraViewPagerIndicator extends View {

    private final UltraViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPager.OnPageChangeListener pageListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    invalidate();
                }
            };

    private int focusColor = Color.WHITE;
    private int normalColor = Color.GRAY;
    private int radius;
    private int gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    UltraViewPagerIndicator(Context context, UltraViewPager pager) {
        super(context);
        this.pager = pager;
        radius = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
        pager.getViewPager().addOnPageChangeListener(pageListener);
    }

    /**
     * The dots always run in a row, the only orientation there is.
     */
    public UltraViewPagerIndicator setOrientation(UltraViewPager.Orientation orientation) {
        return this;
    }

    public UltraViewPagerIndicator setFocusColor(int focusColor) {
        this.focusColor = focusColor;
        invalidate();
        return this;
    }

    public UltraViewPagerIndicator setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        invalidate();
        return this;
    }

    /** Dot radius in pixels. */
    public UltraViewPagerIndicator setRadius(int radius) {
        this.radius = radius;
        requestLayout();
        return this;
    }

    public UltraViewPagerIndicator setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public UltraViewPagerIndicator setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    /**
     * Adds the indicator over the pager, or moves it to the newly set gravity and margins if it is
     * already there.
     */
    public void build() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
        if (getParent() == pager) {
            setLayoutParams(params);
        } else {
            pager.addView(this, params);
        }
    }

    void detach() {
        pager.getViewPager().removeOnPageChangeListener(pageListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pager.getRealCount();
        // Dots are one radius apart.
        int width = count == 0 ? 0 : count * 2 * radius + (count - 1) * radius;
        int height = count == 0 ? 0 : 2 * radius;
        setMeasuredDimension(
                resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager.getRealCount();
        int current = pager.getRealCurrentItem();
        float centerY = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? focusColor : normalColor);
            float centerX = getPaddingLeft() + radius + i * 3 * radius;
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
}
