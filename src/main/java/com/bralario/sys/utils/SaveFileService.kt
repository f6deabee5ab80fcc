/*
 * Keeps login credentials, login state, the remembered user name, a push-display flag and a
 * permission flag in the default MMKV store, and announces login changes by broadcast.
 * setLoginStatus is the entry point after a login: it sets the in-memory CookieUtils bean and
 * flag, saves phone and password, stores push tags taken from the member's area and card number,
 * sets an alias, then marks the user logged in. saveLoginInfo and setIsLogin both end in
 * clearLoginStatus, which resets the in-memory bean on logout and sends the matching broadcast.
 * Readers fall back to empty strings or false for keys never written.
 */
package com.bralario.sys.utils

import android.content.Context
import android.content.Intent

import com.tencent.mmkv.MMKV
import com.bralario.activity.app.bean.LoginBean
import com.bralario.activity.home.bean.AccountAndPass
import com.bralario.bean.JpushTagDaoBean
import com.bralario.dao.AppDataBase
import com.bralario.util.CookieUtils
import com.bralario.util.LogUtils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

object SaveFileService {

    fun saveLoginUser(userName: String) {
        MMKV.defaultMMKV().putString("name", userName)
    }


    fun setHasRequestPermission(){
        MMKV.defaultMMKV().putBoolean("hasRequestPermission", true)
    }
    /**
     * Reads false until setHasRequestPermission has run once; nothing in this object sets it back.
     */
    val hasRequestPermission: Boolean
        get() = MMKV.defaultMMKV().getBoolean("hasRequestPermission", false)

    //保存登录信息到MMKV，并广播登录状态
    fun saveLoginInfo(
        context: Context,
        strLoginInfo: String,
        strPassword: String,
        isLogin: Boolean
    ) {
        val sharedPreferences = MMKV.defaultMMKV()
        sharedPreferences.putString("strLoginInfo", strLoginInfo)
        sharedPreferences.putString("strPassword", strPassword)
        sharedPreferences.putBoolean("IsLogin", isLogin)
        // Passing isLogin through keeps the broadcast in step with the stored flag; on false it
        // also replaces CookieUtils.loginBean with an empty bean.
        clearLoginStatus(context, isLogin)
    }

    fun setIsLogin(context: Context, isLogin: Boolean) {
        MMKV.defaultMMKV().putBoolean("IsLogin", isLogin)
        clearLoginStatus(context, isLogin)
    }

    /**
     * Receivers must listen for exactly "USERLOGINBROADCAST" or "USERLOGOUTBROADCAST"; the intent
     * carries no extras, so they learn only the new state.
     */
    fun clearLoginStatus(context: Context, isLogin: Boolean) {
        if (!isLogin) {
            CookieUtils.loginBean = LoginBean()
            LogUtils.d("saveFileService:", "loginBean$" + CookieUtils.loginBean?.MemberNo)
        }
        val intent = Intent()
        intent.setAction(if (isLogin) "USERLOGINBROADCAST" else "USERLOGOUTBROADCAST")
        context.sendBroadcast(intent)
    }


    //读取存储的登陆信息
    fun returnLoginInfo(): AccountAndPass {
        val sharedPreferences = MMKV.defaultMMKV()
        val accountAndPass = AccountAndPass()
        accountAndPass.strLoginInfo = sharedPreferences.getString("strLoginInfo", "").toString()
        accountAndPass.strPassword = sharedPreferences.getString("strPassword", "").toString()
        return accountAndPass
    }

    //读取存储的登陆状态
    fun returnIsLogin(): Boolean {
        return MMKV.defaultMMKV().getBoolean("IsLogin", false)
    }

    fun readLoginUser(): String? {
        return MMKV.defaultMMKV().getString("name", "")
    }


    fun savePush(str: String) {
        MMKV.defaultMMKV().putString("showIf", str)
    }

    /**
     * An unset key reads as enabled; any stored value other than the exact string "true" counts as
     * disabled.
     */
    fun readPush(): Boolean {
        return MMKV.defaultMMKV().getString("showIf", "true") == "true"
    }

    /**
     * Nothing in this object writes "appCount", so the value comes from elsewhere or stays false.
     */
    fun readAppCount(): Boolean {
        return MMKV.defaultMMKV().getBoolean("appCount", false)
    }


    //更新数据
    fun setLoginStatus(
        loginBean: LoginBean,
        context: Context,
        phone: String,
        password: String
    ) {
        // Through saveLoginInfo and then setIsLogin, one call here sends the login broadcast
        // twice.
        val loginAction = AppDataBase.getDatabase(context).jpushTagDao()
        CookieUtils.loginBean = loginBean
        LogUtils.d("saveFileService:", "loginBean" + CookieUtils.loginBean?.MemberNo)
        CookieUtils.isLogin = true
        saveLoginInfo(context, phone, password, CookieUtils.isLogin)
        saveLoginUser(phone)
        //按省/市拆分会员地区，作为推送标签保存
        if (loginBean.MemberIntegralArea.contains(StringUtils.getString(R.string.string_province))) {
            val strSplitAllowance_type: Array<String> = loginBean.MemberIntegralArea
                .split(StringUtils.getString(R.string.string_province).toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            loginAction.insertJpushTag(JpushTagDaoBean((strSplitAllowance_type[0] + StringUtils.getString(R.string.string_province))))
            if (strSplitAllowance_type.size > 1) {
                loginAction.insertJpushTag(JpushTagDaoBean((strSplitAllowance_type[1])))
            }
        }
        // The city split runs only when there is no province marker, so at most one of the two
        // splits adds tags.
        if (!loginBean.MemberIntegralArea
                .contains(StringUtils.getString(R.string.string_province))
        ) {
            if (loginBean.MemberIntegralArea.contains(StringUtils.getString(R.string.string_city))) {
                val strSplitAllowance_type: Array<String> = loginBean.MemberIntegralArea
                    .split(
                        StringUtils.getString(R.string.string_city).toRegex()
                    ).dropLastWhile { it.isEmpty() }.toTypedArray()
                loginAction.insertJpushTag(JpushTagDaoBean((strSplitAllowance_type[0] + StringUtils.getString(R.string.string_city))))
                if (strSplitAllowance_type.size > 1) {
                    loginAction.insertJpushTag(JpushTagDaoBean(strSplitAllowance_type[1]))
                }
            }

        }
        // With neither marker, each of the two region names found in the area is stored as its own
        // tag, so both can be added.
        if (!loginBean.MemberIntegralArea
                .contains(StringUtils.getString(R.string.string_province)) && !loginBean.MemberIntegralArea
                .contains(StringUtils.getString(R.string.string_city))
        ) {
            if (loginBean.MemberIntegralArea.contains(
                    StringUtils.getString(R.string.string_xianggang)
                )
            ) {
                loginAction.insertJpushTag(JpushTagDaoBean((StringUtils.getString(R.string.string_xianggang))))
            }
            if (loginBean.MemberIntegralArea
                .contains(StringUtils.getString(R.string.string_aomen))
            ) {
                loginAction.insertJpushTag(JpushTagDaoBean((StringUtils.getString(R.string.string_aomen))))
            }
        }
        // The card number is stored as a tag in every case and also becomes the alias below.
        loginAction.insertJpushTag(JpushTagDaoBean((loginBean.MemberCardNo)))
        LogUtils.d("alias", "nowAlias--" + loginBean.MemberCardNo)

        StringUtils.setUmengAlias(context, loginBean.MemberCardNo)

        // Done last, after the tags and alias, so broadcast receivers see the finished login data.
        setIsLogin(context, true)


    }
}
