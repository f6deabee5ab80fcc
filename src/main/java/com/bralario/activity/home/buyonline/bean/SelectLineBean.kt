package com.bralario.activity.home.buyonline.bean

/**
 * Response wrapper holding a list of queue lines, which is empty by default.
 */
class SelectLineBean {
    var Result = false
    var SameDevice = false
    var ErrorInfo = ""
    var LineInfo = ArrayList<RestaurantQueueBean>()
}
