/*
 * Sends a login request through BaseModel.getServerData under the name "startLogin" with the login
 * string and password. It then turns the response bean into a query status on the listener,
 * passing the bean on success or its Message on failure.
 */
package com.bralario.model

import com.bralario.activity.app.bean.LoginBean
import com.bralario.retrofit.BaseDataResultListener
import com.bralario.util.LogUtils

class LoginModel(dataResultListener : BaseDataResultListener<LoginBean>) : BaseModel<LoginBean>(dataResultListener) {
    fun startLogin(loginInfoStr :String,password:String){
        super.getServerData(arrayOf(loginInfoStr,password), "startLogin",object : OnSuccessCallback<LoginBean>(){
            override fun invoke(t: LoginBean) {
                LogUtils.d("realpassword:","username:"+loginInfoStr)
                // This is an exact, case-sensitive string match, so a Result of "True" or null
                // takes the failed branch.
                if ("true" == t.Result){
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }else{
                    dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                    dataResultListener.setErrorMsg(t.Message)
                }
            }

        })
    }

}
