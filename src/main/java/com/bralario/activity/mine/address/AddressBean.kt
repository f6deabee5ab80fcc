/*
 * One serializable delivery address, carrying Result and ErrorInfo strings beside the address
 * fields.
 */
package com.bralario.activity.mine.address

import java.io.Serializable

class AddressBean  :Serializable{
    var Result=""
    var KeyID=""
    var Area=""//北京 北京市 XXX
    var StreetAddress=""
    var Deliveryname=""
    var Moblie=""
    var Telephone=""
    var ZipCode=""
    var ErrorInfo=""

}
