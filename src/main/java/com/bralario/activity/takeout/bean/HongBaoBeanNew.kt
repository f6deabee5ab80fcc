/*
 * Wraps result flags, error text and a HongBaoBean list that starts empty.
 */
package com.bralario.activity.takeout.bean

class HongBaoBeanNew {
    var SameDevice = false
    var Result = false
    var ErrorInfo = ""
    var LuckyMoneylist: ArrayList<HongBaoBean> = ArrayList()
}
