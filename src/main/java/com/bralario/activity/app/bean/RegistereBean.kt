/*
 * Holds four mutable strings, each defaulting to empty rather than null.
 */
package com.bralario.activity.app.bean

class RegistereBean {
    var Result :String = ""
    var MemberCardNo :String = ""
    var ErrorInfo :String =""
    var CouponMoney:String =""
}
