package com.bralario.activity.alipay

/**
 * 支付宝支付结果回调
 *
 * Handed to [MobilePaymentSetISNO.pay] and [MobilePaymentSetISNO.initAliPayWithCoupons]; [ZFBchat]
 * reports the outcome of one payment attempt through exactly one of these methods, on the main
 * thread. onSuccess: the order was paid. onWait: the result is still being confirmed. onCancel: the
 * order was not paid (cancelled or failed); callers that need no special handling can leave it.
 */
abstract class AplayResult {

    /** 支付结果确认中 */
    abstract fun onWait()

    /** 支付成功 */
    abstract fun onSuccess()

    /** 支付取消或失败：订单未支付 */
    open fun onCancel() {
    }
}
