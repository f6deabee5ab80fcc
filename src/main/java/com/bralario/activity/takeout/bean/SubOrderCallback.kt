/*
 * Holds the result of submitting an order: two flags, error text and the new OrderID.
 */
package com.bralario.activity.takeout.bean

/**
 * 提交订单返回的实体类
 */
class SubOrderCallback{
    var Result:Boolean=false
    var SameDevice:Boolean=false
    var ErrorInfo:String=""
    var OrderID:String=""//订单id

}
