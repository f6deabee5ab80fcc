/*
 * Scans a payment QR code with com.king.zxing's CaptureHelper and hands the decoded text to the
 * SelfCheckout screen. The helper is built in onViewCreated from the surface, viewfinder and torch
 * views and configured for QR formats only. The fragment's onResume, onPause and onDestroy are
 * forwarded to it. On a decode, onResultCallback broadcasts the "SelfBalance" action, starts
 * SelfCheckout with the raw text, and finishes the host activity.
 */
package com.bralario.activity.home.selfcheckout

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.king.zxing.CaptureHelper
import com.king.zxing.DecodeFormatManager
import com.king.zxing.OnCaptureCallback
import com.king.zxing.ViewfinderView
import com.bralario.base.BaseFragment
import com.bralario.base.KotlinBaseActivity
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class PayScanFragment : BaseFragment(),OnCaptureCallback {
    val TAG:String = "PayScanFragment"
    var defaultTip:String? = null
    /**
     * Assigned in onViewCreated, and the forwarded lifecycle methods below assume it has been set
     * by then.
     */
    lateinit var mCaptureHelper: CaptureHelper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var rootView = inflater.inflate(R.layout.fragment_pay_scan, container, false)



        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        defaultTip = StringUtils.getString(R.string.string_qrcode_hint_pay_normal)

        mCaptureHelper = CaptureHelper(this,
            requireView().findViewById<SurfaceView>(R.id.surfaceView),
            requireView().findViewById<ViewfinderView>(R.id.viewfinderView),
            requireView().findViewById<ImageView>(R.id.ivTorch))
        // The callback is attached before onCreate, so results reach onResultCallback from the
        // first frame.
        mCaptureHelper.setOnCaptureCallback(this)
        mCaptureHelper.onCreate()
        // Continuous scanning is off, and the result callback then leaves the screen, so one code
        // is handled per visit.
        mCaptureHelper.playBeep(true)
            .vibrate(true)
            .supportVerticalCode(false)
            .decodeFormats(DecodeFormatManager.QR_CODE_FORMATS)
            .continuousScan(false)

        requireView().findViewById<ImageView>(R.id.ivTorch).visibility = View.VISIBLE
        requireView().findViewById<ViewfinderView>(R.id.viewfinderView).setLabelText(defaultTip)
        initToolbar()
    }

    private fun initToolbar() {
        requireView().findViewById<TextView>(R.id.tv_title).text = StringUtils.getString(R.string.string_pay_without_blank_space)
        requireView().findViewById<Toolbar>(R.id.index_toolbar).setNavigationIcon(R.drawable.icon_back_white)
        requireView().findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            activity?.finish()
        }
    }

    /**
     * Returning true reports the result as consumed by this callback. A null result is still
     * forwarded, as a null "result" extra.
     */
    override fun onResultCallback(result: String?): Boolean {
        var intent = Intent("SelfBalance")
        activity?.sendBroadcast(intent)

        var intentToSeleCheck = Intent(activity, SelfCheckout::class.java)
        intentToSeleCheck.putExtra("result",result)
        (activity as KotlinBaseActivity).startActivity(intentToSeleCheck)
        activity?.finish()
        return true
    }

    override fun onDestroy() {
        mCaptureHelper.onDestroy()
        super.onDestroy()
    }

    /**
     * The helper is paused before the fragment's own pause, mirroring onResume, which resumes it
     * after super.
     */
    override fun onPause() {
        mCaptureHelper.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mCaptureHelper.onResume()
    }
}
