/*
 * Receives the result of the Alipay setup step. Code 1 starts the payment with the pending order's
 * price and id. Any other code tells the user the payment failed, clears the stored pre-order data
 * and closes the order, cart and menu screens.
 */
package com.bralario.activity.takeout

import com.bralario.activity.alipay.MobilePaymentSetISNO
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R

class SubmitOrdersAliPayCallback(
    private val observer: SubmitOrdersCommitDeliveryObserver,
    private val payment: MobilePaymentSetISNO
) : MobilePaymentSetISNO.Zhifu{
    override fun get(k: Int) {
        if (k == 1) {
            // This is the same pay call the delivery observer makes directly when isno() is
            // already true.
            payment.pay(
                StringUtils.getString(R.string.url_string_tudali_takeout),
                observer.orders.price,
                observer.orders.innerSubOrderCallback.OrderID,
                "30",
                observer.orders.aplayResult
            )
        } else {
            T.showShort(
                observer.orders,
                StringUtils.getString(R.string.string_pay_failed_to_see_in_takeout_record)
            )
            observer.orders.takeoutPreOrderDao.deleteAllTakeoutPreOrderBean()
            observer.orders.finish()
            observer.orders.closeShopCartAndMenuPage()
        }
    }

}
