/*
 * Carries a member's account data as mutable properties and lets it travel between Android
 * components as a Parcelable. Almost all of the properties are strings that default to empty.
 * writeToParcel flattens the fields into a fixed sequence, and the Parcel constructor, reached
 * through CREATOR, reads the same sequence back, so the two lists must stay in step. Strings go
 * out through StringUtils.parcelWriteNotNUllString and SameDevice goes out as one byte.
 * MemberIntegral, MemberBalance and CardDiscount are first passed through
 * RSAUtils.getRSAStringToString.
 */
package com.bralario.activity.app.bean

import android.os.Parcel
import android.os.Parcelable
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils

class LoginBean() : Parcelable {

    var Result = ""
    var AppCoupon=""
    var MemberUserName = ""
    var MemberName = ""
    var MemberSex = ""
    var MemberMobile = ""

    var MemberEmail = ""
    var MemberCardNo = ""
    var MemberIntegral = ""
    var MemberIntegralArea = ""

    var ExpireDate = ""
    var CardStyleName = ""
    var MemberStatus = ""
    var MemberBirthday = ""

    var Message = ""
    var NReadMessageNum = ""
    var MemberBalance = ""
    /**
     * Unlike its neighbours this defaults to "90" rather than empty, so a bean built with the
     * no-argument constructor already carries that text.
     */
    var CardDiscount = "90"

    var CollectCouponNum = ""
    var LuckyMoneyNum="";
    var UserCouponNum = ""
    var MemberLevel = ""
    var MemberNo = ""

    var EleCoupon = "";//电商券
    var HomeCoupon = ""

    var GiftVoucher=""

    /**
     * Parceled as a single byte: 1 for true and 0 for false, and any nonzero byte reads back as
     * true.
     */
    var SameDevice=false

    /**
     * A Parcel has no field names, so values must be read in exactly the order writeToParcel wrote
     * them. Moving, adding or dropping one field on only one side shifts every later value into
     * the wrong property. SameDevice is third here, between AppCoupon and MemberUserName, not
     * after the strings.
     */
    constructor(parcel: Parcel) : this() {
        Result = parcel.readString()
        AppCoupon=parcel.readString()
        SameDevice= parcel.readByte() != 0.toByte()
        MemberUserName = parcel.readString()
        MemberName = parcel.readString()
        MemberSex = parcel.readString()
        MemberMobile = parcel.readString()
        MemberEmail = parcel.readString()
        MemberCardNo = parcel.readString()
        MemberIntegral =parcel.readString()
        MemberIntegralArea = parcel.readString()
        ExpireDate = parcel.readString()
        CardStyleName = parcel.readString()
        MemberStatus = parcel.readString()
        MemberBirthday = parcel.readString()
        Message = parcel.readString()
        NReadMessageNum = parcel.readString()
        MemberBalance =parcel.readString()
        CardDiscount = parcel.readString()
        CollectCouponNum = parcel.readString()
        LuckyMoneyNum=parcel.readString()
        UserCouponNum = parcel.readString()
        MemberLevel = parcel.readString()
        MemberNo = parcel.readString()
        EleCoupon = parcel.readString()
        HomeCoupon = parcel.readString()
        GiftVoucher = parcel.readString()
        // Logs CardDiscount as read back, which is the text produced by the RSAUtils call at write
        // time, not the raw value.
        LogUtils.d("Couponpars:","read:"+CardDiscount)
    }

    /**
     * The companion is named CREATOR so the class exposes the static field of that name that the
     * Parcelable framework reads when rebuilding a LoginBean.
     */
    companion object CREATOR : Parcelable.Creator<LoginBean> {
        override fun createFromParcel(parcel: Parcel): LoginBean {
            return LoginBean(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<LoginBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The write order here defines the layout that the Parcel constructor reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        StringUtils.parcelWriteNotNUllString(parcel,Result)
        StringUtils.parcelWriteNotNUllString(parcel,AppCoupon)
        parcel.writeByte((if (SameDevice) 1 else 0).toByte())
        StringUtils.parcelWriteNotNUllString(parcel,MemberUserName)
        StringUtils.parcelWriteNotNUllString(parcel,MemberName)
        StringUtils.parcelWriteNotNUllString(parcel,MemberSex)
        StringUtils.parcelWriteNotNUllString(parcel,MemberMobile)
        StringUtils.parcelWriteNotNUllString(parcel,MemberEmail)
        StringUtils.parcelWriteNotNUllString(parcel,MemberCardNo)
        // MemberIntegral is written as the string returned by RSAUtils.getRSAStringToString, and
        // that returned text is what the constructor stores back into MemberIntegral.
        StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(MemberIntegral))
        StringUtils.parcelWriteNotNUllString(parcel,MemberIntegralArea)
        StringUtils.parcelWriteNotNUllString(parcel,ExpireDate)
        StringUtils.parcelWriteNotNUllString(parcel,CardStyleName)
        StringUtils.parcelWriteNotNUllString(parcel,MemberStatus)
        StringUtils.parcelWriteNotNUllString(parcel,MemberBirthday)
        StringUtils.parcelWriteNotNUllString(parcel,Message)
        StringUtils.parcelWriteNotNUllString(parcel,NReadMessageNum)
        StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(MemberBalance))
        // CardDiscount takes the same path. With the default "90", the converted form of "90" is
        // what crosses the parcel.
        StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(CardDiscount))
        StringUtils.parcelWriteNotNUllString(parcel,CollectCouponNum)
        StringUtils.parcelWriteNotNUllString(parcel,LuckyMoneyNum)
        StringUtils.parcelWriteNotNUllString(parcel,UserCouponNum)
        StringUtils.parcelWriteNotNUllString(parcel,MemberLevel)
        StringUtils.parcelWriteNotNUllString(parcel,MemberNo)
        StringUtils.parcelWriteNotNUllString(parcel,EleCoupon)
        StringUtils.parcelWriteNotNUllString(parcel,HomeCoupon)
        StringUtils.parcelWriteNotNUllString(parcel,GiftVoucher)
    }

    /**
     * 0 declares that no special objects such as file descriptors are in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }
}
