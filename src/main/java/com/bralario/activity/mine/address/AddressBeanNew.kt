/*
 * Pairs an address list with boolean flags and error text; it is not serializable.
 */
package com.bralario.activity.mine.address

class AddressBeanNew {
    var Result=false
    var ErrorInfo=""
    var SameDevice=false
    var Address=ArrayList<AddressBean>()
}
