/*
 * Shows a centred progress bar and a message for a Gloading status, and runs the retry task when a
 * failed or empty page is tapped. setStatus stores the status that onClick checks later, so a tap
 * retries only after a failure or an empty result.
 */
package com.bralario.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.billy.android.loading.Gloading
import com.lanlavo.tudali.R

/**
 * 加载状态页：加载中、加载失败（点击重试）、无数据
 */
class GlobalLoadingStatusView(context: Context, private val retryTask: Runnable?) : LinearLayout(context), View.OnClickListener {
    private val progressBar = ProgressBar(context)
    private val textView = TextView(context)
    /**
     * Stays 0 until the first setStatus call, so taps before then do nothing.
     */
    private var status = 0

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        setBackgroundResource(R.color.white)
        addView(progressBar)
        addView(textView)
        setOnClickListener(this)
    }

    fun setStatus(status: Int) {
        this.status = status
        var show = true
        when (status) {
            // Success hides the whole view. An unlisted status keeps the previous message text but
            // still shows the view.
            Gloading.STATUS_LOAD_SUCCESS -> show = false
            Gloading.STATUS_LOADING -> textView.setText(R.string.string_loading)
            Gloading.STATUS_LOAD_FAILED -> textView.setText(R.string.string_load_failed)
            Gloading.STATUS_EMPTY_DATA -> textView.setText(R.string.string_empty_data)
        }
        // The spinner is shown only while loading; the failed and empty states show text alone.
        progressBar.visibility = if (status == Gloading.STATUS_LOADING) View.VISIBLE else View.GONE
        visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setMsgViewVisibility(visible: Boolean) {
        textView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        if (status == Gloading.STATUS_LOAD_FAILED || status == Gloading.STATUS_EMPTY_DATA) {
            retryTask?.run()
        }
    }
}
