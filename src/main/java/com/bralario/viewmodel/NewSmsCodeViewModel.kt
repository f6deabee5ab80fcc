/*
 * Drives an SMS code request in two stages. sendSmsCode asks NewSmsCodeModel for a message and
 * stores phone and type. setSmsMessageResultData then decodes that message into user number, unit
 * and key, and builds the header values for startSendSms. The setters each assign one LiveData for
 * observers. The model is constructed with this view model, and onDestory passes the ON_DESTROY
 * event on to it.
 */
package com.bralario.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.bralario.activity.MyApp
import com.bralario.bean.SmsCodeBean
import com.bralario.bean.SmsMessageBean
import com.bralario.model.NewSmsCodeModel
import com.bralario.sys.utils.RSAUtils
import com.bralario.sys.utils.Utils
import com.bralario.util.StringUtils
import com.lanlavo.tudali.R

class NewSmsCodeViewModel : ViewModel(), LifecycleObserver {
    var queryStatusLiveData = MutableLiveData<String>()
    var errorMsgLiveData = MutableLiveData<String>()
    var smsMessageBeanResultLiveData = MutableLiveData<SmsMessageBean>()
    var smsCodeBeanResultLiveData = MutableLiveData<SmsCodeBean>()
    var newSmsCodeModel = NewSmsCodeModel(this)
    var phone: String = ""
    var type: String = ""

    /**
     * Starts the first stage only; the actual send happens later in setSmsMessageResultData, which
     * reads the phone and type stored here.
     */
    fun sendSmsCode(phone: String, type: String) {
        newSmsCodeModel.getSmsMessageCode()
        // setSmsMessageResultData reads these fields, so they must hold this call's values by the
        // time the message result is delivered.
        this.phone = phone
        this.type = type
    }

    fun setQueryStatus(string: String) {
        queryStatusLiveData.value = string
    }

    fun setErrorMsg(errorMsg: String) {
        errorMsgLiveData.value = errorMsg
    }

    fun setSmsCode(smsCodebean: SmsCodeBean) {
        smsCodeBeanResultLiveData.value = smsCodebean
    }

    fun setSmsMessageResultData(resultData: SmsMessageBean) {
        smsMessageBeanResultLiveData.value = resultData
        // The Message field is decoded with RSAUtils, and the plain text is expected to be fields
        // joined by "|".
        val tag = RSAUtils.getRSAStringToString(resultData.Message)
        val temp: List<String> = tag.split("|")
        // At least three fields are needed. For "a|b" the size is 2, so no SMS is sent and only
        // the LiveData above changes. Any fields after the third are ignored.
        if (temp.size > 2) {
            val strUserNo = temp[0]
            val strUnit = temp[1]
            val strUserKey = temp[2]
            // Hashes the user number joined directly to the phone, with no separator, then
            // upper-cases the result. For user number "U1" and phone "555", the input is "U1555".
            val StringMD5 = RSAUtils.MD5String16("$strUserNo$phone").toUpperCase()//消息头
            val strPlatform = StringUtils.getString(R.string.url_params_platform_android_eng)
            val strPlatformVersion =
                Utils.getVersionName(MyApp.instance)//app版本号，一个字符串
            val strMemberMobileNoEncrypt = phone//电话号码,一个字符串
            // The IP address field is sent as an empty string. The device IP is passed separately
            // as strMobileIP.
            val strIPAddress = ""
            // Re-encrypts only the first three fields, joined again with "|".
            val strMessageHeaderEncrypt = RSAUtils.getStringToRSAString("$strUserNo|$strUnit|$strUserKey") //参数列表
            val strCommandHeader = type//命令头
            val strMobileIP = Utils.getLocalHostIp(MyApp.instance)//手机IP
            newSmsCodeModel.startSendSms(
                StringMD5,
                strPlatform,
                strPlatformVersion,
                strMemberMobileNoEncrypt,
                strIPAddress,
                strMessageHeaderEncrypt,
                strCommandHeader,
                strMobileIP
            )
        }
    }

    /**
     * This runs only if the view model is added as an observer of a Lifecycle; clearing the
     * ViewModel alone does not call it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        if (newSmsCodeModel != null) newSmsCodeModel.onDestory()
    }
}
