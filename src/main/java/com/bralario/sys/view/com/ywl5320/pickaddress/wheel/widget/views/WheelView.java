package com.bralario.sys.view.com.ywl5320.pickaddress.wheel.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel these listener interfaces are typed with. No screen uses this address picker; the
 * city and date pickers have their own wheels (sys/view/cityselect, sys/view/dateselect).
 */
public class WheelView extends View {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
