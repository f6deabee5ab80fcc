package com.bralario.activity.alipay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bralario.util.LogUtils

/**
 * 支付宝支付（替身）
 *
 * Alipay is an outside billing service that this build has no access to: no Alipay SDK, no merchant
 * account and no payment server. This class keeps the shape the callers expect (an order built from
 * the PARTNER/SELLER/RSA settings returned by getMobilePaymentSet), but it never pays and never
 * contacts anyone: pay() always reports the app's own "not paid" path, [AplayResult.onCancel], on the
 * main thread, after the current message, as a real payment result would arrive. Callers therefore
 * take their unpaid branch (unlock the table, keep the order unpaid, show "payment failed").
 *
 * @param subject  商品名称（订单标题）
 * @param act      发起支付的页面
 * @param result   支付结果回调
 * @param money    支付金额（元）
 * @param orderId  订单号
 * @param partner  合作者身份ID
 * @param seller   收款支付宝账号
 * @param rsaPrivate 商户私钥
 * @param rsaPublic  支付宝公钥
 * @param timeout  订单超时时间（分钟）
 */
class ZFBchat(
    private val subject: String,
    private val act: Activity,
    private val result: AplayResult,
    private val money: Double,
    private val orderId: String,
    private val partner: String,
    private val seller: String,
    private val rsaPrivate: String,
    private val rsaPublic: String,
    private val timeout: String
) {

    /**
     * Starts the (unavailable) Alipay payment of this order. It always ends unpaid: onCancel is
     * posted to the main thread.
     */
    fun pay() {
        LogUtils.d(TAG, "Alipay is not available, order not paid: $orderId $subject $money")
        Handler(Looper.getMainLooper()).post {
            result.onCancel()
        }
    }

    companion object {
        private const val TAG = "ZFBchat"
    }
}
