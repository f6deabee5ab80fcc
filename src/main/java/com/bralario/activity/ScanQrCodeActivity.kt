/*
 * Runs a single-shot QR-code camera scan screen and hands off the decoded text. onCreate builds a
 * CaptureHelper over the surface, viewfinder and torch views, registers this activity as its
 * callback and limits decoding to QR formats. The lifecycle and touch overrides forward to the
 * helper. When a code is read, onResultCallback either returns the text to the caller or opens
 * SelfCheckout, depending on requestType, and then closes the screen.
 */
package com.bralario.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.king.zxing.CaptureHelper
import com.king.zxing.DecodeFormatManager
import com.king.zxing.OnCaptureCallback
import com.king.zxing.ViewfinderView
import com.bralario.activity.home.selfcheckout.SelfCheckout
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class ScanQrCodeActivity : KotlinBaseActivity(), OnCaptureCallback {

    lateinit var mCaptureHelper: CaptureHelper
    var defaultTip: String? = null
    /**
     * Chooses the branch in onResultCallback: 1, the default, returns the result to the caller,
     * and 2 starts SelfCheckout.
     */
    var requestType : Int =1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr_code)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_white)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        // If the extra is missing it counts as 1 and shows the default pay hint. Any other value
        // shows the other hint.
        if(intent.getIntExtra("SCAN_PAY_TIP_TYPE",1)==1){
            defaultTip = StringUtils.getString(R.string.string_qrcode_hint_pay_defult);
        }else{
            defaultTip = StringUtils.getString(R.string.string_qrcode_hint_pay_wechat_alipay);
        }
        mCaptureHelper = CaptureHelper(this, findViewById<SurfaceView>(R.id.surfaceView),
                findViewById<ViewfinderView>(R.id.viewfinderView), findViewById<ImageView>(R.id.ivTorch))
        mCaptureHelper!!.setOnCaptureCallback(this)
        mCaptureHelper!!.onCreate()
        // With continuousScan off, the first decoded QR code leads to one onResultCallback call,
        // which closes the screen.
        mCaptureHelper!!.playBeep(true)
                .vibrate(true)
                .supportVerticalCode(false)
                .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
                .continuousScan(false)
        //显示闪光灯
        findViewById<ImageView>(R.id.ivTorch).visibility=View.VISIBLE

        findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_please_scan_desk_qrcode)
        findViewById<ViewfinderView>(R.id.viewfinderView).setLabelText(defaultTip)

    }


    override fun onDestroy() {
        mCaptureHelper!!.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        // The transition animation is set on every pause, not only when the activity finishes.
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out)
        mCaptureHelper!!.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mCaptureHelper!!.onResume()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The helper sees each touch first. The value returned still comes from super.
        mCaptureHelper!!.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    /**
     * 二维码扫描结果
     */
    override fun onResultCallback(result: String): Boolean {
        if(requestType==1){
            var intent:Intent = Intent()
            var bundle :Bundle = Bundle()
            // The caller reads the decoded text from the result intent under the key "result".
            bundle.putString("result",result)
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK,intent)

        }
        if(requestType==2){
            var intent:Intent = Intent(this,SelfCheckout::class.java)
            // SelfCheckout gets the text under the same "result" key.
            intent.putExtra("result",result)
            startActivity(intent)
        }
        // finish runs for every requestType, so a value other than 1 or 2 closes the screen
        // without setting a result.
        finish()
        return true
    }

}
