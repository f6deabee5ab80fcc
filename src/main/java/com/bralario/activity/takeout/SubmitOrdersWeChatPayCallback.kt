/*
 * Handles the WeChat Pay result code. Code 1 leaves the screen as it is. Any other code shows the
 * payment failure message, clears the stored pre-orders and closes the order, cart and menu
 * screens.
 */
package com.bralario.activity.takeout

import com.bralario.activity.alipay.MobilePaymentSetISNO
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R

class SubmitOrdersWeChatPayCallback(
    private val observer: SubmitOrdersCommitDeliveryObserver
) : MobilePaymentSetISNO.Zhifu{
    override fun get(k: Int) {
        if (k != 1) {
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
