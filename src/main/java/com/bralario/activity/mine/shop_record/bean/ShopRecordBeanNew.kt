/*
 * Holds a result flag, error text and a list of order records.
 */
package com.bralario.activity.mine.shop_record.bean

class ShopRecordBeanNew {
    var Result: Boolean = false
    var SameDevice: Boolean = false
    var ErrorInfo: String = ""
    var GoodsOrderlist: ArrayList<ShopRecordBean> = ArrayList()


}
