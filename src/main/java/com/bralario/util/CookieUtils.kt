/*
 * Persists session, payment and order state in the default MMKV store, reading and writing it on
 * every property access instead of caching values in fields. Simple values live under fixed string
 * keys, the login and takeout-setting beans are stored as Parcelables, and dish and pre-order
 * lists are stored as Gson JSON strings. The plain get/set functions delegate to the properties
 * for callers that use the accessor form. clearData resets order, tourist and payment entries but
 * keeps the login flag, login bean, refresh flag and takeout setting.
 */
package com.bralario.util

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import com.bralario.activity.app.bean.LoginBean
import com.bralario.activity.home.mealself.bean.PreOrderDataSource
import com.bralario.activity.takeout.bean.OrderDataSource
import com.bralario.activity.takeout.bean.SelectAlermSetBean
import com.bralario.sys.utils.RSAUtils

class CookieUtils {
    companion object {
        @get:JvmName("isLoginValue")
        @set:JvmName("isLoginValue")
        var isLogin: Boolean
            get() = MMKV.defaultMMKV().decodeBool("isLogin", false)
            set(isLogin) {
                LogUtils.d("setisLogin", "l$isLogin")
                MMKV.defaultMMKV().encode("isLogin", isLogin)
            }

        /**
         * 保存/获取     微信AppId
         */
        @set:JvmName("wechatAppIdValue")
        var wechatAppId: String
            get() = MMKV.defaultMMKV().decodeString("WechatAppId", "")
            set(appId) {
                MMKV.defaultMMKV().encode("WechatAppId", appId)
            }


        /**
         * 保存/获取     游客的手机登录号
         */
        @get:JvmName("touristPhoneNumberValue")
        @set:JvmName("touristPhoneNumberValue")
        var touristPhoneNumber: String
            get() = MMKV.defaultMMKV().decodeString("touristPhoneNumber", "")
            set(dataIdKey) {
                MMKV.defaultMMKV().encode("touristPhoneNumber", dataIdKey)
            }

        /**
         * 保存/获取      微信支付的类型
         */

        @set:JvmName("wechatPayTypeValue")
        var wechatPayType: Int
            get() = MMKV.defaultMMKV().decodeInt("wechatpayType")
            set(offBillType) {
                // decodeInt is called without a default, so before any write this returns MMKV's
                // default of 0.
                MMKV.defaultMMKV().encode("wechatpayType", offBillType)
            }
        /**
         * 保存/获取     是否需要刷新微信登录账号数据
         */

        @get:JvmName("wechatIsNeedRefreshValue")
        @set:JvmName("wechatIsNeedRefreshValue")
        var wechatIsNeedRefresh: Boolean
            get() = MMKV.defaultMMKV().decodeBool("isNeedwechatRefresh", true)
            set(isNeedRefresh) {
                // Reads default to true, so a refresh is reported as needed until false is stored.
                MMKV.defaultMMKV().encode("isNeedwechatRefresh", isNeedRefresh)
            }

        @get:JvmName("payIdValue")
        @set:JvmName("payIdValue")
        var payId: String
            get() = MMKV.defaultMMKV().decodeString("payId", "")
            set(payId) {
                MMKV.defaultMMKV().encode("payId", payId)
            }

        @set:JvmName("couponMoneyValue")
        var couponMoney: String
            get() = MMKV.defaultMMKV().decodeString("couponMoney", "")
            set(couponMoney) {
                MMKV.defaultMMKV().encode("couponMoney", couponMoney)
            }

        /**
         * 保存/获取      当前用户登录的全部数据
         */

        fun setLoginBean(loginBean: LoginBean) {
            MMKV.defaultMMKV().encode("loginBean", loginBean)
        }

        /**
         * Returns null when no bean has been stored under loginBean.
         */
        fun getLoginBean(): LoginBean? =
            MMKV.defaultMMKV().decodeParcelable("loginBean", LoginBean::class.java)

        /**
         * The same login, for the callers that read and write it as a property.
         */
        var loginBean: LoginBean?
            @JvmName("loginBeanValue") get() = getLoginBean()
            /**
             * Assigning null stores an empty LoginBean instead, so later reads return a blank
             * bean, not null.
             */
            @JvmName("loginBeanValue") set(loginBean) = setLoginBean(loginBean ?: LoginBean())

        // The same settings, for the callers that use the accessor form.
        fun getIsLogin() = isLogin
        fun setIsLogin(isLogin: Boolean) { this.isLogin = isLogin }
        fun setWechatAppId(appId: String) { wechatAppId = appId }
        fun getTouristPhoneNumber() = touristPhoneNumber
        fun setTouristPhoneNumber(phone: String) { touristPhoneNumber = phone }
        fun setWechatPayType(payType: Int) { wechatPayType = payType }
        fun getWechatIsNeedRefresh() = wechatIsNeedRefresh
        fun setIsWechatNeedRefresh(isNeedRefresh: Boolean) { wechatIsNeedRefresh = isNeedRefresh }
        fun getPayId() = payId
        fun setPayId(payId: String) { this.payId = payId }
        fun setCouponMoney(couponMoney: String) { this.couponMoney = couponMoney }
        /**
         * This function is why the takeoutSetting getter is renamed; its setter keeps its name
         * because no setTakeoutSetting function is declared.
         */
        fun getTakeoutSetting() = takeoutSetting
        /**
         * 保存/获取      外卖模块选择提醒和设置时间
         */
        @get:JvmName("takeoutSettingValue")
        var takeoutSetting: SelectAlermSetBean?
            get() =
                MMKV.defaultMMKV().decodeParcelable(
                    "takeoutSetting",
                    SelectAlermSetBean::class.java
                )
            set(loginBean) {
                MMKV.defaultMMKV().encode("takeoutSetting", loginBean)
            }


        /*
     保存/获取   外卖选择的菜色（价格和折扣标记先经 RSAUtils 转换后再保存）
    */
        fun saveTakeOutMenuDatas(takeoutMenuDatas: ArrayList<OrderDataSource>) {
            // Each dish's price and discount flag are overwritten in the caller's own objects, so
            // they hold the converted strings afterwards, and saving the same list twice converts
            // them twice.
            for (dataSource in takeoutMenuDatas) {
                val dishList = dataSource.DishList
                for (dishData in dishList) {
                    val dishPrice = RSAUtils.getRSAStringToString(dishData.DishPrice)
                    dishData.DishPrice=dishPrice
                    val discountFlag = RSAUtils.getRSAStringToString(dishData.DiscountFlag)
                    dishData.DiscountFlag=discountFlag
                }
            }
            // getTakeOutMenuDatas returns these converted values exactly as stored and does not
            // reverse the conversion.
            val json = Gson().toJson(takeoutMenuDatas)
            MMKV.defaultMMKV().encode("takeoutMenuDatas", json)
        }

        fun getTakeOutMenuDatas(): ArrayList<OrderDataSource> {
            val jsonString = MMKV.defaultMMKV().decodeString("takeoutMenuDatas")
            // A missing key and the empty string written by clearTakeOutMenuData both yield a new
            // empty list.
            if (TextUtils.isEmpty(jsonString))
                return arrayListOf()
            // The TypeToken keeps the element type that erasure would drop, so Gson builds
            // OrderDataSource elements rather than maps.
            val listType = object : TypeToken<ArrayList<OrderDataSource>>() {}.type//固定写法
            return Gson().fromJson<Any>(jsonString, listType) as ArrayList<OrderDataSource>
        }


        /*
    清除  外卖选择的菜色
   */
        fun clearTakeOutMenuData() {
            MMKV.defaultMMKV().encode("takeoutMenuDatas", "")
        }

        /**
         * 提前预约
         */
        fun setPreOrderMenuData(preOrderMenuDatas: ArrayList<PreOrderDataSource>) {
            // Unlike the takeout list, pre-order entries are serialized without RSAUtils
            // conversion.
            val json = Gson().toJson(preOrderMenuDatas)
            MMKV.defaultMMKV().encode("preOrderMenuDatas", json)
            // The logged size is the JSON character count, not the number of entries.
            LogUtils.d("setpreorderMenuData", "size" + json.length.toString())
        }

        fun getPreOrderMenuData(): ArrayList<PreOrderDataSource> {
            val jsonString = MMKV.defaultMMKV().decodeString("preOrderMenuDatas")
            if (TextUtils.isEmpty(jsonString))
                return arrayListOf()
            val listType = object : TypeToken<ArrayList<PreOrderDataSource>>() {}.type//固定写法
            return Gson().fromJson<Any>(jsonString, listType) as ArrayList<PreOrderDataSource>
        }

        fun clearPreOrderMenuData() {
            MMKV.defaultMMKV().encode("preOrderMenuDatas", "")
        }

        /**
         * 清空保存的订单、游客及支付数据（登录状态和登录数据保留）
         */
        fun clearData() {
            clearPreOrderMenuData()
            // Empty strings are written rather than keys removed, and these getters already
            // default to the empty string, so cleared and never-set entries read the same.
            touristPhoneNumber = ""
            wechatAppId = ""
            // The pay type is set to -1234 rather than removed, so reads after a clear return
            // -1234 instead of 0.
            wechatPayType = -1234
            payId = ""
            couponMoney = ""
            clearTakeOutMenuData()
        }

    }
}
