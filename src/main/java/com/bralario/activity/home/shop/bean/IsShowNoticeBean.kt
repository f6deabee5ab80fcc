/*
 * Holds a result flag, same-device flag, error text and a list of named notices, each with a show
 * flag and URL.
 */
package com.bralario.activity.home.shop.bean

class IsShowNoticeBean {

    var Result: Boolean = false
    var SameDevice: Boolean = false
    var ErrorInfo: String = ""
    var NoticeDetails: ArrayList<NoticeDetailsBean> = ArrayList()

    class NoticeDetailsBean {
        var name: String = ""
        var isShow: String = ""
        var url: String = ""
    }
}
