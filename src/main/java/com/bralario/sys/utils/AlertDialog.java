/*
 * Dialog whose only content is a ProgressBar. The back key cannot cancel it, so it ends only when
 * code calls dismiss.
 */
package com.bralario.sys.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载等待框
 */
public class AlertDialog extends Dialog {

    public AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
