/*
 * Holds only a result flag, a device flag and error text.
 */
package com.bralario.activity.mine.shop_record.bean

class TudariPayBean {
    var Result: Boolean = false
    var SameDevice: Boolean = false
    var ErrorInfo: String = ""


}
