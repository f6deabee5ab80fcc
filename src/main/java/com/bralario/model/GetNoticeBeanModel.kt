/*
 * Fetches the member terms text for a type name through getServerData and hands the bean to the
 * listener.
 */
package com.bralario.model

import com.bralario.activity.mine.member_law_terms.NoticeRuleBean
import com.bralario.retrofit.BaseDataResultListener

/**
 *  会员条款
 */
class GetNoticeBeanModel(dataResultListener: BaseDataResultListener<NoticeRuleBean>) : BaseModel<NoticeRuleBean>(dataResultListener) {

    fun getNoticeBean(strTypeName: String) {
        getServerData(arrayOf(strTypeName), "getNoticeRule", object : OnSuccessCallback<NoticeRuleBean>() {
            override fun invoke(t: NoticeRuleBean) {
                // Only SameDevice is checked here, so a same-device response is reported as a
                // success whatever its Result and ErrorInfo hold.
                if (!t.SameDevice) {
                    dataResultListener.setQueryStatus("QUERYSTATUSFAILED")
                    dataResultListener.setErrorMsg("您的账号在其他设备登录，如不是本人登录，请修改密码")
                } else {
                    dataResultListener.setQueryStatus("QUERYSTATUSSUCCESS")
                    dataResultListener.setResultData(t)
                }
            }
        })
    }
}
