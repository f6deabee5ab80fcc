/*
 * Groups the messages of one type: its ID, name and image, plus its MessageDataBean entries, which
 * start as an empty list rather than null.
 */
package com.bralario.activity.mine.message_center.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 消息中心请求返回的json数据解析得到的各个消息的列表
 */
class MessageTypeBean : Serializable {
    var MessageTypeID: String = ""//消息的id
    var MessageTypeName: String = ""//消息的名字标题.
    var ImageUrl: String = ""//图片地址
    var message: ArrayList<MessageDataBean> = ArrayList<MessageDataBean>()
}
