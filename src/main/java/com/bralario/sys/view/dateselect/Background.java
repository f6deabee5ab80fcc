/*
 * Draws grey dividers over a LinearLayout: two vertical lines that split the width into thirds
 * above a bottom band 60dp tall, a horizontal line along the top of the band, and a center line
 * inside the band only.
 */
package com.bralario.sys.view.dateselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bralario.sys.utils.Utils;

public class Background extends LinearLayout {
    public Background(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int space = Utils.dip2px(getContext(),60);
        Paint paint = new Paint();
        paint.setColor(0xffcbcbcb);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawLine(getWidth()/3, 0, getWidth()/3, getHeight()-space, paint);
        // Integer division runs first: width 1000 gives 333 * 2 = 666, one pixel left of the exact
        // two thirds.
        canvas.drawLine(getWidth()/3*2,0,getWidth()/3*2,getHeight()-space,paint);
        canvas.drawLine(getWidth()/2,getHeight()-space,getWidth()/2,getHeight(),paint);

        canvas.drawLine(0, getHeight()-space, getWidth(), getHeight()-space, paint);
    }
}
