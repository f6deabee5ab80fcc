/*
 * Observer of order record data that does nothing with any value it receives.
 */
package com.bralario.activity.takeout

import androidx.lifecycle.Observer

import com.bralario.activity.mine.order_record.bean.OrderRecordBeanNew

object SubmitOrdersOrderRecordBeanNewObserver : Observer<OrderRecordBeanNew> {
    override fun onChanged(t: OrderRecordBeanNew?) {
    }
}
