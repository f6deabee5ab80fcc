/*
 * Serializable order record sent between screens as an intent extra. Its fields default to empty,
 * so unset ones show as blank text.
 */
package com.bralario.activity.mine.shop_record.bean

import java.io.Serializable

class ShopRecordBean : Serializable {
    var OrderID: String = ""
    var MemberCardNo: String = ""
    var OrderState: String = ""
    var OperateTime: String = ""
    var PayStyle: String = ""
    var PayTime: String = ""
    var OrderMoney: String = ""
    var ReceiveName: String = ""
    var ReceiverAddress: String = ""
    var ZipCode: String = ""
    var Moblie: String = ""
    var LogisticsName: String = ""
    var LogisticsNo: String = ""
    var Comment: String = ""
    /**
     * Items must be Serializable too for the whole record to serialize.
     */
    var GoodsList: ArrayList<ShopMessBean> = ArrayList()


}
