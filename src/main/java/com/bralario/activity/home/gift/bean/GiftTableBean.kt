/*
 * Holds one gift entry and flattens it into an Android Parcel. The secondary constructor reads six
 * values back in exactly the order writeToParcel writes them, and CREATOR calls that constructor
 * to rebuild instances.
 */
package com.bralario.activity.home.gift.bean

import android.os.Parcel
import android.os.Parcelable

class GiftTableBean() : Parcelable {

    var giftname: String=""
    var giftimg: String=""
    var giftid: String=""
    var giftnum: Int=0
    var giftSum: Int=0
    var ExchangeType: String=""

    var UnSale: String = ""
    var UnSaleReason: String = ""

    /**
     * Reads must match the write order in writeToParcel one for one. Swapping two reads would
     * misalign the ints and strings that follow. The !! holds because every string written comes
     * from a non-null property.
     */
    constructor(parcel: Parcel) : this() {
        giftname = parcel.readString()!!
        giftnum = parcel.readInt()
        giftimg = parcel.readString()!!
        giftid = parcel.readString()!!
        giftSum = parcel.readInt()
        ExchangeType = parcel.readString()!!
    }

    override fun toString(): String {
        return "giftname:$giftname\ngiftnum:$giftnum\ngiftimg:$giftimg\ngiftid" +
                "$giftid\ngiftSum:$giftSum"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(giftname)
        parcel.writeInt(giftnum)
        parcel.writeString(giftimg)
        parcel.writeString(giftid)
        parcel.writeInt(giftSum)
        parcel.writeString(ExchangeType)
    }

    override fun describeContents(): Int {
        return 0 }

    companion object CREATOR : Parcelable.Creator<GiftTableBean> {
        override fun createFromParcel(parcel: Parcel): GiftTableBean {
            return GiftTableBean(parcel)
        }

        /**
         * The slots start as null, which is why the element type is nullable.
         */
        override fun newArray(size: Int): Array<GiftTableBean?> {
            return arrayOfNulls(size)
        }
    }


}
