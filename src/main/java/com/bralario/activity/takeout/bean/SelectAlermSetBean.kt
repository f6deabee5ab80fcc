/*
 * Holds the full set of takeout settings, such as reminder times, fee amounts, maintenance status
 * and three rule lists, and carries them across Android Parcel boundaries. The outer bean writes
 * its two flags as bytes, then its strings, then the gift, add-on and discount lists. Each list
 * entry is handed to the nested PresentRules or Manjian class, and PresentRules hands its gift
 * dishes on to PresentDishs. The amount strings and the gift dish name pass through
 * RSAUtils.getRSAStringToString when written, while every reading constructor stores what it reads
 * unchanged. Each class's CREATOR companion lets Parcel rebuild it, so read order and write order
 * must stay matched.
 */
package com.bralario.activity.takeout.bean

import android.os.Parcel
import android.os.Parcelable
import com.bralario.sys.utils.RSAUtils
import com.bralario.util.StringUtils

/**
 * 获取全部设置的信息
 */

class SelectAlermSetBean() : Parcelable {

    /**
     * These two flags travel through the parcel as single bytes, 1 for true and 0 for false,
     * because writeToParcel uses writeByte for them.
     */
    var SameDevice: Boolean = false
    var Result: Boolean = false
    var ErrorInfo: String = ""//错误信息
    var DishAlerm: String = ""//菜品提醒时间
    var SeatAlerm: String = ""//人数不足提醒时间
    var OrderDiscountFlag: String = ""//是否可用第一次下单减免
    /**
     * Starts as "0", while every other string here starts empty; a copy rebuilt from a parcel
     * takes whatever string was written instead.
     */
    var StartDeliveryMoney: String = "0"//起送金额
    var SendMoney: String = ""//配送费
    var NoMoneyStart: String = ""//起送费
    var NoMoneyEnd: String = ""
    var DeliveryMoney: String = ""//满额免配送费
    var SystemMaintain: String = ""//系统维护 0 维护
    var SystemMaintainReason: String = ""//维护原因
    var ActivityContent: String = ""//活动内容
    /**
     * The three lists are created empty and are never reassigned by the parcel constructor,
     * because readTypedList fills these same instances in place.
     */
    var PresentRule: ArrayList<PresentRules> = ArrayList()//赠品列表
    var AddRule: ArrayList<PresentRules> = ArrayList()//加价换购
    var DiscountRule: ArrayList<Manjian> = ArrayList()//满减

    /**
     * Fields are read in exactly the order writeToParcel writes them: two bytes, twelve strings,
     * then the three rule lists. Adding, removing or moving a field on one side only shifts every
     * later value.
     */
    constructor(parcel: Parcel) : this() {
        // Any nonzero byte reads as true, so this decodes the 1 or 0 that writeToParcel wrote.
        SameDevice = parcel.readByte() != 0.toByte()
        Result = parcel.readByte() != 0.toByte()
        ErrorInfo = parcel.readString()
        DishAlerm = parcel.readString()
        SeatAlerm = parcel.readString()
        OrderDiscountFlag = parcel.readString()
        StartDeliveryMoney = parcel.readString()
        SendMoney = parcel.readString()
        NoMoneyStart = parcel.readString()
        NoMoneyEnd = parcel.readString()
        DeliveryMoney = parcel.readString()
        SystemMaintain = parcel.readString()
        SystemMaintainReason = parcel.readString()
        ActivityContent = parcel.readString()
        // readTypedList reads the count that writeTypedList wrote, then fills the list with
        // entries built by the matching nested CREATOR.
        parcel.readTypedList(PresentRule, PresentRules.CREATOR)
        parcel.readTypedList(AddRule, PresentRules.CREATOR)
        parcel.readTypedList(DiscountRule, Manjian.CREATOR)
    }

    /**
     * The lists print through ArrayList's own toString, and the nested classes don't override
     * toString, so their entries appear as class name and hash code.
     */
    override fun toString(): String {
        return "SelectAlermSetBean{" +
                "SameDevice=" + SameDevice +
                ", Result=" + Result +
                ", ErrorInfo='" + ErrorInfo + '\''.toString() +
                ", DishAlerm='" + DishAlerm + '\''.toString() +
                ", SeatAlerm='" + SeatAlerm + '\''.toString() +
                ", OrderDiscountFlag='" + OrderDiscountFlag + '\''.toString() +
                ", StartDeliveryMoney='" + StartDeliveryMoney + '\''.toString() +
                ", SendMoney='" + SendMoney + '\''.toString() +
                ", NoMoneyStart='" + NoMoneyStart + '\''.toString() +
                ", NoMoneyEnd='" + NoMoneyEnd + '\''.toString() +
                ", DeliveryMoney='" + DeliveryMoney + '\''.toString() +
                ", SystemMaintain='" + SystemMaintain + '\''.toString() +
                ", SystemMaintainReason='" + SystemMaintainReason + '\''.toString() +
                ", ActivityContent='" + ActivityContent + '\''.toString() +
                ", PresentRule=" + PresentRule +
                ", AddRule=" + AddRule +
                ", DiscountRule=" + DiscountRule +
                '}'.toString()
    }

    /**
     * The five fee strings from StartDeliveryMoney to DeliveryMoney are first passed through
     * RSAUtils.getRSAStringToString. The parcel constructor keeps what it reads as is, so a
     * recreated copy holds the strings that method returned, not the values set on this object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (SameDevice) 1 else 0)
        parcel.writeByte(if (Result) 1 else 0)
        StringUtils.parcelWriteNotNUllString(parcel, ErrorInfo)
        StringUtils.parcelWriteNotNUllString(parcel, DishAlerm)
        StringUtils.parcelWriteNotNUllString(parcel, SeatAlerm)
        StringUtils.parcelWriteNotNUllString(parcel, OrderDiscountFlag)
        StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(StartDeliveryMoney))
        StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(SendMoney))
        StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(NoMoneyStart))
        StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(NoMoneyEnd))
        StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(DeliveryMoney))
        StringUtils.parcelWriteNotNUllString(parcel, SystemMaintain)
        StringUtils.parcelWriteNotNUllString(parcel, SystemMaintainReason)
        StringUtils.parcelWriteNotNUllString(parcel, ActivityContent)
        // Each list is written as a length header followed by each entry's own writeToParcel
        // output, in list order.
        parcel.writeTypedList(PresentRule)
        parcel.writeTypedList(AddRule)
        parcel.writeTypedList(DiscountRule)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel and Intent extras look up this companion by the name CREATOR to rebuild the bean;
     * newArray returns an all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<SelectAlermSetBean> {
        override fun createFromParcel(parcel: Parcel): SelectAlermSetBean {
            return SelectAlermSetBean(parcel)
        }

        override fun newArray(size: Int): Array<SelectAlermSetBean?> {
            return arrayOfNulls(size)
        }
    }


    /**
     * PresentRules writes EnoughMoney, AddMoney, then the gift dishes, and its constructor reads
     * them in that same order. Keep both sides in step.
     */
    class PresentRules() : Parcelable {
        var EnoughMoney: String = ""
        var PresentDishName: ArrayList<PresentDishs> = ArrayList()
        var AddMoney: String = ""

        /**
         * AddMoney is read before the dish list even though PresentDishName is declared between
         * the two fields; only the parcel order matters, not the declaration order.
         */
        constructor(parcel: Parcel) : this() {
            EnoughMoney = parcel.readString()
            AddMoney = parcel.readString()
            parcel.readTypedList(PresentDishName, PresentDishs.CREATOR)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Both amounts are transformed only on write, the same as the outer fee fields, so a
            // parcelled copy holds the transformed strings.
            StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(EnoughMoney))
            StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(AddMoney))
            parcel.writeTypedList(PresentDishName)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PresentRules> {
            override fun createFromParcel(parcel: Parcel): PresentRules {
                return PresentRules(parcel)
            }

            override fun newArray(size: Int): Array<PresentRules?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * One gift dish name, parcelled as a single string that goes through
     * RSAUtils.getRSAStringToString on write and is read back unchanged.
     */
    class PresentDishs() : Parcelable {
        var PresentDish: String = ""

        constructor(parcel: Parcel) : this() {
            PresentDish = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(PresentDish))
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<PresentDishs> {
            override fun createFromParcel(parcel: Parcel): PresentDishs {
                return PresentDishs(parcel)
            }

            override fun newArray(size: Int): Array<PresentDishs?> {
                return arrayOfNulls(size)
            }
        }
    }


    /**
     * Pairs EnoughMoney with DiscountMoney; both are written in that order after
     * RSAUtils.getRSAStringToString and read back in the same order unchanged.
     */
    class Manjian() : Parcelable {
        var EnoughMoney: String = ""
        var DiscountMoney: String = ""

        constructor(parcel: Parcel) : this() {
            EnoughMoney = parcel.readString()
            DiscountMoney = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(EnoughMoney))
            StringUtils.parcelWriteNotNUllString(parcel, RSAUtils.getRSAStringToString(DiscountMoney))
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Manjian> {
            override fun createFromParcel(parcel: Parcel): Manjian {
                return Manjian(parcel)
            }

            override fun newArray(size: Int): Array<Manjian?> {
                return arrayOfNulls(size)
            }
        }
    }
}
