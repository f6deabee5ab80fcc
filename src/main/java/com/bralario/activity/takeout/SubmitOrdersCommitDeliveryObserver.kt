/*
 * Reacts to the server's answer to a delivery order submission and branches on the activity's
 * payment mode. Modes 2 and 3 start a WeChat Pay or Alipay payment for the returned order, while
 * modes 1 and 4 end the flow. Both payment paths register callbacks that hold this observer, so
 * they can reach the same SubmitOrders activity later.
 */
package com.bralario.activity.takeout

import android.content.Intent

import androidx.lifecycle.Observer

import com.bralario.activity.alipay.MobilePaymentSetISNO
import com.bralario.activity.takeout.bean.SubOrderCallback
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.bralario.util.T
import com.lanlavo.tudali.R

import java.text.DecimalFormat

class SubmitOrdersCommitDeliveryObserver(val orders: SubmitOrders) :
    Observer<SubOrderCallback?> {
    override fun onChanged(t: SubOrderCallback?) {
        // The red packet selection is cleared on every answer, including a null one.
        orders.hongbaoBean.ID = ""
        orders.hongbaoBean.Money = ""
        // On a null answer innerSubOrderCallback keeps whatever it already held, and the payment
        // branches use that order id.
        if (t != null) {
            orders.innerSubOrderCallback = t
            LogUtils.d("orderidddssa", "result:" + orders.innerSubOrderCallback.OrderID)
        }

        when (orders.Onlin_paymentISNO) {
            2 -> {
                val mobilepayment = MobilePaymentSetISNO(orders)
                mobilepayment.setlister(SubmitOrdersWeChatPayCallback(this@SubmitOrdersCommitDeliveryObserver))
                // The price is formatted with at most two decimals and no trailing zeros, so 12.50
                // gives "12.5" and 8.0 gives "8".
                val df = DecimalFormat("#.##")
                val str = df.format(orders.price)
                mobilepayment.weChatinit(orders.innerSubOrderCallback.OrderID, str, "外送")
            }
            3 ->{
                //支付宝
                val payment = MobilePaymentSetISNO(orders)
                payment.setlister(SubmitOrdersAliPayCallback(this@SubmitOrdersCommitDeliveryObserver, payment))
                // When isno() is false, init() runs instead, and SubmitOrdersAliPayCallback starts
                // the payment once it reports 1.
                if (payment.isno()) {
                    payment.pay(
                        StringUtils.getString(R.string.url_string_tudali_takeout),
                        orders.price,
                        orders.innerSubOrderCallback.OrderID,
                        "30",
                        orders.aplayResult
                    )
                } else {
                    payment.init()
                }
            }
            1 -> {
                orders.takeoutPreOrderDao.deleteAllTakeoutPreOrderBean()
                // t may be null here, and then a null ErrorInfo is passed to the toast.
                T.showShort(orders, t?.ErrorInfo)
                orders.finish()
                orders.closeShopCartAndMenuPage()
            }
            4 -> {
                // Unlike mode 1, this mode first broadcasts a login info update.
                orders.sendBroadcast(Intent("ACTION_UPDATE_LOGIN_INFO"))
                //清除所有的预下单数据
                orders.takeoutPreOrderDao.deleteAllTakeoutPreOrderBean()
                T.showShort(orders, t?.ErrorInfo)
                orders.finish()
                orders.closeShopCartAndMenuPage()
            }
        }
    }
}
