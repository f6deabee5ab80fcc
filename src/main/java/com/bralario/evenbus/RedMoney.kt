/*
 * A mutable holder for one integer position, starting at 0.
 */
package com.bralario.evenbus

class RedMoney {
    var postion:Int=0
}
