/*
 * Wraps result and device flags, error text and the list of ReservationBean records.
 */
package com.bralario.activity.mine.reservation

import java.util.ArrayList

class ReservationBeanNew {
    var  SameDevice:Boolean = false
    var Result:Boolean = false
    var ErrorInfo = ""
    var linelist: ArrayList<ReservationBean> = ArrayList()

}
