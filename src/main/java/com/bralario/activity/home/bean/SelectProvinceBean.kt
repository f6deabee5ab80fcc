/*
 * Holds a result flag, a same-device flag, error text and a list of cities.
 */
package com.bralario.activity.home.bean

import com.bralario.activity.home.nearbyrestaurant.bean.SelectCityInfo

class SelectProvinceBean {
    var Result = false
    // 是否为相同的设备
    var SameDevice = false
    // 错误信息
    var ErrorInfo = ""

    var clty: ArrayList<SelectCityInfo> = ArrayList()
}
