/*
 * Result of a gift exchange: success flag, same-device flag and error text.
 */
package com.bralario.activity.home.gift.bean

class GiftExchangeResult {
    var Result = false
    var SameDevice = false
    var ErrorInfo = ""
}
