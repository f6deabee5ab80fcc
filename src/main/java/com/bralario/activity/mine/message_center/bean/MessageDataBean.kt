/*
 * Holds one message-center entry as plain strings, each one empty until it is filled.
 */
package com.bralario.activity.mine.message_center.bean

import java.io.Serializable

/**
 * 消息中心的消息列表的bean
 */
class MessageDataBean : Serializable {
    var ID: String = ""
    var Title: String = ""
    var MessageContent: String = ""
    var AddTime: String = ""
    var ReadFlag: String = ""
    var ImageUrl : String = ""
}
