/*
 * Submits a meal order comment through getServerData under "startCommitMealOrderComment", sending
 * the comment, star level, phone, organisation number, bill number and IP. It reports the boolean
 * Result to the listener as success with the bean, or as failure with Message.
 */
package com.bralario.model

import com.bralario.activity.home.selfcheckout.bean.ResultBean
import com.bralario.retrofit.BaseDataResultListener

class MealOrderCommentModel(dataResultListener: BaseDataResultListener<ResultBean>) : BaseModel<ResultBean>(dataResultListener) {


    fun startCommintMearOrderComment(strComment:String,strStarLevel:String
                                     ,strTel:String,strOrgNo:String,strBillNo:String,strIp:String){
        super.getServerData(arrayOf(strComment,strStarLevel,strTel,strOrgNo,strBillNo,strIp), "startCommitMealOrderComment",object : OnSuccessCallback<ResultBean>(){
            override fun invoke(t: ResultBean) {
                // Result is a Boolean here rather than a string, so no text or case comparison is
                // involved.
                if (!t.Result){
                    dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                    dataResultListener.setErrorMsg(t.Message)
                }else{
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        })
    }


}
