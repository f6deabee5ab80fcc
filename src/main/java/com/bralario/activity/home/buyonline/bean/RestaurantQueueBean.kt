package com.bralario.activity.home.buyonline.bean

/**
 * Queue line data where every field is a string that defaults to empty, including counts and
 * times.
 */
class RestaurantQueueBean {
        var TableName = ""
        var WaitNum = ""
        var WaitTime = ""
        var OrganizationNo = ""
        var AllWaitNum = ""
        var ReMark = ""
        var MinNum = ""
        var MaxNum = ""
}
