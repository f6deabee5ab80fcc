/*
 * Wraps a response whose LuckyMoneylist holds non-null RedEnveHongBaoBean entries, alongside
 * status flags and error text.
 */
package com.bralario.activity.mine.collection_coupon.bean

import java.util.ArrayList

class RedEnveHongBaoBeanNew {
    var Result: Boolean=false
    var SameDevice: Boolean=false
    var ErrorInfo: String=""
   var LuckyMoneylist: ArrayList<RedEnveHongBaoBean> =ArrayList()
}
