/*
 * Shows the logged-in member's card number both as text and as a QR code, and opens QrCodeActivity
 * when the code is tapped. The number is read from the login bean held by CookieUtils. The layout
 * must be set before the toolbar and views are looked up. With no login bean, the card number
 * falls back to an empty string in both places.
 */
package com.bralario.activity.home.membership

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.bralario.activity.home.qrcode.QrCodeActivity
import com.bralario.base.KotlinBaseActivity
import com.bralario.sys.utils.Utils
import com.bralario.util.CookieUtils
import com.bralario.util.StringUtil
import com.bralario.util.TransAnimActivityUtil
import com.lanlavo.tudali.R

class MemberShipActivity : KotlinBaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_ship)

        initToolbar()


        Utils.showImageViewQRcode(
            findViewById(R.id.iv_qr_code),
            CookieUtils.getLoginBean()?.MemberCardNo ?: "",180
        )

        findViewById<TextView>(R.id.tv_member_number).text = CookieUtils.getLoginBean()?.MemberCardNo ?: ""

        // Hands the tapped QR image view and the transition-name string to TransAnimActivityUtil
        // together with the intent, which starts QrCodeActivity.
        findViewById<ImageView>(R.id.iv_qr_code).setOnClickListener {
            val intent = Intent(this@MemberShipActivity, QrCodeActivity::class.java)
            TransAnimActivityUtil.transAnimObject(
                this@MemberShipActivity, intent,
                findViewById(R.id.iv_qr_code),
                StringUtil.getRString(this,R.string.string_transition_qrcode)
            )
        }
    }

    /**
     * 初始化标题栏
     */
    private fun initToolbar() {
        findViewById<Toolbar>(R.id.index_toolbar)
            .setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.index_toolbar).setTitleTextColor(Color.WHITE)
        findViewById<Toolbar>(R.id.index_toolbar).title = ""
        // Back navigation just finishes this activity, returning to whatever screen started it.
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}
}
