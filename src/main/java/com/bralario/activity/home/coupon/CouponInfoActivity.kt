/*
 * Shows one coupon's details and lets the user claim it. The launching intent supplies a coupon id
 * and image; the image is shown at once, and the id drives a detail request whose LiveData result
 * fills the title, button, validity times, large image and usage rules. The claim button sends a
 * snap-up request only for a logged-in user and otherwise opens the login screen. A claim result
 * with a non-null ErrorInfo opens a success dialog, which this activity keeps in a field so it can
 * be dismissed from its own buttons and cancelled in onDestroy.
 */
package com.bralario.activity.home.coupon

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bralario.activity.app.LoginActivity
import com.bralario.activity.home.coupon.bean.CouponInfoDetailBean
import com.bralario.activity.home.coupon.bean.SnapUpCouponResultBean
import com.bralario.activity.mine.collection_coupon.MineCouponsActivity
import com.bralario.base.KotlinBaseActivity
import com.bralario.dialog.SnapUpCouponSuccessDialog
import com.bralario.util.CookieUtils
import com.bralario.util.DateUtils
import com.bralario.util.ImageViewUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.bralario.viewmodel.GetCouponInfoDetailViewModel
import com.bralario.viewmodel.SnapUpCouponViewModel
import com.lanlavo.tudali.R

class CouponInfoActivity : KotlinBaseActivity() {


    lateinit var getCouponInfoDetailViewModel: GetCouponInfoDetailViewModel
    lateinit var snapUpCouponViewModel: SnapUpCouponViewModel
    var couponId: String = ""
    var couponImg: String = ""
    private var couponSuccessDialog: SnapUpCouponSuccessDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_info_activity)
        findViewById<Toolbar>(R.id.index_toolbar).setNavigationOnClickListener {
            run {
                // finishAfterTransition exists only from API 21, so older devices fall back to a
                // plain finish.
                if (Build.VERSION.SDK_INT >= 21) {
                    finishAfterTransition()
                } else {
                    finish()
                }

            }
        }

        // The launching intent is expected to carry both extras; couponId is later sent with both
        // the detail request and the claim request.
        couponId = intent.getStringExtra("TRANS_COUPON_ID")
        couponImg = intent.getStringExtra("TRANS_COUPON_IMG")
        // Shows the image passed by the previous screen right away, before the details arrive.
        ImageViewUtils.showImageInTransAnim(
            this,
            findViewById(R.id.iv_coupon),
            couponImg,
            R.drawable.icon_placeholder,
            R.drawable.icon_placeholder
        )

        getCouponInfoDetailViewModel =
            ViewModelProviders.of(this).get(GetCouponInfoDetailViewModel::class.java)
        snapUpCouponViewModel = ViewModelProviders.of(this).get(SnapUpCouponViewModel::class.java)
        // Registering the view models as lifecycle observers lets them react to this activity's
        // lifecycle events.
        lifecycle.apply {
            addObserver(getCouponInfoDetailViewModel)
            addObserver(snapUpCouponViewModel)
        }
        val couponInfoDetailObserver =
            Observer<CouponInfoDetailBean> {
                findViewById<TextView>(R.id.tv_title).setText(it?.couponDetail?.CouponName)
                findViewById<TextView>(R.id.tv_coupon_name).setText(it?.couponDetail?.CouponName)
                findViewById<TextView>(R.id.tv_add_good).setText(it?.couponDetail?.AppButtonContent)
                // LiveData delivers values only once the activity is started, so this runs after
                // setOnClickListener below has already made the view clickable; this assignment
                // therefore decides clickability. It is true only when the button text equals the
                // enabled string resource, which also picks the red background; any other text
                // gets gray.
                findViewById<TextView>(R.id.tv_add_good).isClickable =
                    it?.couponDetail?.AppButtonContent == StringUtils.getString(R.string.strin_getcoupon_enable)
                findViewById<TextView>(R.id.tv_add_good).setBackgroundResource(
                    if (it?.couponDetail?.AppButtonContent == StringUtils.getString(R.string.strin_getcoupon_enable))
                        R.drawable.shape_red_cornor_small
                    else
                        R.drawable.shape_gray_cornor_small
                )
                // When LedStartTime is null the let yields null, and string concatenation appends
                // the text null to the label; the end time below behaves the same.
                findViewById<TextView>(R.id.tv_get_coupon_start_time).setText(
                    StringUtils.getString(R.string.string_get_coupon_start_time) +
                            it?.couponDetail?.LedStartTime?.let { it1 ->
                                DateUtils.parseStringToDate(
                                    "yyyy/MM/dd HH:mm:ss",
                                    "yyyy-MM-dd HH:mm", it1
                                )
                            }
                )
                findViewById<TextView>(R.id.tv_get_coupon_end_time).setText(
                    StringUtils.getString(R.string.string_get_coupon_end_time) +
                            it?.couponDetail?.LedOutDateTime?.let { it1 ->
                                DateUtils.parseStringToDate(
                                    "yyyy/MM/dd HH:mm:ss",
                                    "yyyy-MM-dd HH:mm", it1
                                )
                            }
                )
                // Passes AppBigImg even when null; the block after it reloads the same image with
                // the transition animation only when it is non-null.
                ImageViewUtils.showImage(
                    this,
                    findViewById(R.id.iv_coupon),
                    it?.couponDetail?.AppBigImg,
                    R.drawable.icon_placeholder,
                    R.drawable.icon_placeholder
                )

                it?.couponDetail?.AppBigImg?.let { it1 ->

                    ImageViewUtils.showImageInTransAnim(
                        this,
                        findViewById(R.id.iv_coupon),
                        it1,
                        R.drawable.icon_placeholder,
                        R.drawable.icon_placeholder
                    )
                }
                // Prepends a style block so every element renders at 15px with 20px line height in
                // gray; a null UseRule is concatenated as the text null.
                findViewById<WebView>(R.id.wv_use_rule).loadDataWithBaseURL(
                    "", "<style>* {font-size:15px;line-height:20px;color:#9d9d9d;}</style>" +
                            it?.couponDetail?.UseRule, "text/html", "UTF-8", ""
                )
            }
        // Any non-null ErrorInfo opens the success dialog, whatever its contents; a null result or
        // null ErrorInfo does nothing.
        val snapUpCouponObserver = Observer<SnapUpCouponResultBean> {
            it?.ErrorInfo?.apply {
                getCouponSuccess()
            }
        }

        // Both view models share the base activity's query-status and error-message observers, so
        // loading and error display behave the same for the detail load and the claim.
        getCouponInfoDetailViewModel.apply {
            this.baseResultLiveData.observe(this@CouponInfoActivity, couponInfoDetailObserver)
            this.queryStatusLiveData.observe(this@CouponInfoActivity, getQueryStatusObserver())
            this.errorMsgLiveData.observe(this@CouponInfoActivity, getErrorMsgObserver())
        }
        snapUpCouponViewModel.apply {
            this.baseResultLiveData.observe(this@CouponInfoActivity, snapUpCouponObserver)
            this.queryStatusLiveData.observe(this@CouponInfoActivity, getQueryStatusObserver())
            this.errorMsgLiveData.observe(this@CouponInfoActivity, getErrorMsgObserver())
        }
        // The detail request starts only after all observers are attached.
        getCouponInfoDetailViewModel.getCouponInfo(couponId)
        findViewById<TextView>(R.id.tv_add_good).setOnClickListener {
            // The claim proceeds only when isFastDoubleClick(1000) returns true.
            if (isFastDoubleClick(1000)) {
                if (CookieUtils.getIsLogin()) {
                    // A missing login bean sends an empty member number.
                    snapUpCouponViewModel.snapUpCoupon(
                        couponId,
                        CookieUtils.getLoginBean()?.MemberNo ?: "",
                        StringUtils.getString(R.string.url_params_platform_android_eng)
                    )
                } else {
                    startActivity(
                        Intent(
                            this@CouponInfoActivity,
                            LoginActivity::class.java
                        )
                    )
                }
            }


        }

    }

    fun getCouponSuccessDialog(): SnapUpCouponSuccessDialog? {
        return couponSuccessDialog
    }

    fun setCouponSuccessDialog(couponSuccessDialog: SnapUpCouponSuccessDialog?) {
        this.couponSuccessDialog = couponSuccessDialog
    }

    /**
     * 抢券成功提示
     */
    private fun getCouponSuccess() {
        // Each successful claim creates a new dialog and replaces the stored reference without
        // dismissing the earlier one.
        setCouponSuccessDialog(SnapUpCouponSuccessDialog(this))
        getCouponSuccessDialog()?.setOnClickDialogListener(
            object :
                SnapUpCouponSuccessDialog.OnClickDialogListener {
                override fun clickDettermine() {

                    // Login is checked again here; when it fails, a toast is shown and the dialog
                    // stays open.
                    if (CookieUtils.getIsLogin()) {
                        startActivity(
                            Intent(
                                this@CouponInfoActivity,
                                MineCouponsActivity::class.java
                            )
                        )
                        getCouponSuccessDialog()?.dismiss()
                    } else {
                        T.showShort(
                            this@CouponInfoActivity,
                            StringUtils.getString(R.string.string_not_login)
                        )
                    }

                }

                override fun clickCancel() {
                    getCouponSuccessDialog()?.dismiss()
                }


            }
        )
        getCouponSuccessDialog()?.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any dialog still showing so it closes along with the activity.
        getCouponSuccessDialog()?.cancel()
    }
}
