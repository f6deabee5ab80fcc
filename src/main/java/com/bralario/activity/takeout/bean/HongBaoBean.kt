/*
 * Serializable record whose fields, Money included, all default to empty strings.
 */
package com.bralario.activity.takeout.bean

import java.io.Serializable

class HongBaoBean : Serializable {
    var ID = ""
    var LuckyMoneyName = ""
    var ExpireDate = ""
    var Money = ""
    var UseFlag = ""
}
