/*
 * Displays the logged-in member's card number as a QR code image and closes when any part of the
 * root layout is tapped. The enter transition is postponed right after the layout is set, so a
 * shared-element animation into this screen waits until it is started again. Closing uses the
 * reverse transition where the platform supports it.
 */
package com.bralario.activity.home.qrcode

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.ImmerBarUtils
import com.lanlavo.tudali.R

class QrCodeActivity : KotlinBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_code)
        supportPostponeEnterTransition()

        ImmerBarUtils.initImmerBar(this, R.color.white)
        val iv_qr_code = findViewById<ImageView>(R.id.iv_qr_code)
        // When there is no login bean, the safe call passes null as the QR content instead of
        // throwing.
        Utils.showImageViewQRcodeTransAnim(this, iv_qr_code, CookieUtils.getLoginBean()?.MemberCardNo, 160)

        findViewById<LinearLayout>(R.id.ll_root).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // finishAfterTransition exists from API 21 and plays the exit transition back;
                // older versions can only finish.
                if (Build.VERSION.SDK_INT >= 21) {
                    finishAfterTransition()
                } else {
                    finish()
                }
            }
        })
    }
}
