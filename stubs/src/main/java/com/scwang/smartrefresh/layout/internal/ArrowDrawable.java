/*
 * Stand-in for SmartRefreshLayout's arrow drawable (the library is not served by Maven Central):
 * a grey arrow pointing down, drawn to fit its bounds.
 */
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Strokes a shaft and a V-shaped head down the middle of the largest centred square that fits the
 * bounds, with a line width of one tenth of that square but at least one pixel.
 */
public class ArrowDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ArrowDrawable() {
        paint.setColor(0xff666666);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float centerX = bounds.exactCenterX();
        float top = bounds.exactCenterY() - size / 2;
        float bottom = top + size;
        float head = size * 0.3f;
        paint.setStrokeWidth(Math.max(1f, size / 10));
        path.reset();
        path.moveTo(centerX, top + size * 0.1f);
        path.lineTo(centerX, bottom - size * 0.1f);
        path.moveTo(centerX - head, bottom - size * 0.1f - head);
        path.lineTo(centerX, bottom - size * 0.1f);
        path.lineTo(centerX + head, bottom - size * 0.1f - head);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
