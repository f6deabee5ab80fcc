/*
 * Holds one record's text fields, each a mutable string starting empty.
 */
package com.bralario.activity.mine.reservation

class ReservationBean {
    var KeyID:String = ""
    var NO:String=""
    var OrganizationName:String=""
    var Status:String=""
    var OperateTime:String=""
    var Wait:String=""
    var WaitTime:String=""
}
