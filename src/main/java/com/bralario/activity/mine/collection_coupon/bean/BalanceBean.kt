/*
 * Holds a balance response with status flags, error text and two record lists.
 */
package com.bralario.activity.mine.collection_coupon.bean

import java.util.ArrayList

class BalanceBean {
    var Result: Boolean=false
    var SameDevice: Boolean=false
    var ErrorInfo: String=""
    /**
     * Both record lists accept null elements.
     */
    var TopUpList: ArrayList<TopUpListBean?> = ArrayList()
    var PayRecordList: ArrayList<PayRecordListBean?> = ArrayList()
}
