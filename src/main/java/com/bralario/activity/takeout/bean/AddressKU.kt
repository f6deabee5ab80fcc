/*
 * Serializable holder for address and contact strings plus result, device and pause flags; every
 * field starts as false or an empty string, never null.
 */
package com.bralario.activity.takeout.bean

import java.io.Serializable

class AddressKU : Serializable {
    var PauseFlag = false
    var Result = false
    var SameDevice = false
    var userName = ""
    var OrderSex = ""
    var CityName = ""
    var cityID = ""
    var OrderMealCrossingID = ""
    var OrderMealCrossing = ""
    var OrderUserAddress = ""
    var CrossingPauseFlag = ""
    var OrderMobile = ""
    var DeliveryShopName = ""
    var ErrorInfo = ""
}
