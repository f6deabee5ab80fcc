/*
 * Category list response whose GiftCategory list both category adapters read by position; each
 * Category also carries Sort and isselect.
 */
package com.bralario.activity.home.gift.bean

import java.io.Serializable

class GiftCategory : Serializable {
    var Result = false
    var ErrorInfo = ""
    var SameDevice = ""
    var GiftCategory: ArrayList<Category> = ArrayList()

    inner class Category {
        var ID = 0
        var CategoryName = ""
        var Remark = ""
        var Sort = 0
        var isselect = false
    }
}
