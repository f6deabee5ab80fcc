package com.bralario.sys.view.dateselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralario.sys.utils.Utils;

public class AgeBackground extends LinearLayout {
    public AgeBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bottom band height; at density 2 it is 100 px, so the horizontal line sits 100 px up.
        int space = Utils.dip2px(getContext(),50);
        Paint paint = new Paint();
        paint.setColor(0xffcbcbcb);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(getWidth()/2, 0, getWidth()/2, getHeight()-space, paint);
        canvas.drawLine(getWidth()/2,getHeight()-space,getWidth()/2,getHeight(),paint);

        canvas.drawLine(0, getHeight()-space, getWidth(), getHeight()-space, paint);
    }
}
