/*
 * Top level of the message response: status and error fields plus the MessageTypeBean groups, each
 * of which holds its own MessageDataBean entries.
 */
package com.bralario.activity.mine.message_center.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 消息接口返回的json对应的bean的形式.
 */
class PushMessageNewBean : Serializable {
    var MemberCardNo: String = ""
    var Result: Boolean = false
    var SameDevice: Boolean = false
    var ErrorInfo: String = ""
    var Type: ArrayList<MessageTypeBean> = ArrayList<MessageTypeBean>()

}
