package com.bralario.sys.view.dateselect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The wheel these listener interfaces are typed with. The birthday picker (SelectBirthday) uses the
 * city picker's wheel (sys/view/cityselect), which is the same wheel.
 */
public class WheelView extends View {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
