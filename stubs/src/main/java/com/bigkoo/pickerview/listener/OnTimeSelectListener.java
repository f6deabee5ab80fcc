/*
 * Stand-in for the Android-PickerView time listener (the library is not served by Maven Central).
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
