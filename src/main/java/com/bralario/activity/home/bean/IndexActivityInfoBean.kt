package com.bralario.activity.home.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * 首页活动信息
 * **/
class IndexActivityInfoBean : Serializable {
    /**
     * Result : false
     * ErrorInfo :
     * SameDevice : false
     * ShowLucky : false
     * ActivityList : [...]
     * AppIco : {"Url":"","title":""}
     */
    var Result: Boolean = false
    /**
     * Every field starts non-null, so a fresh instance means failure with no activities.
     */
    var ErrorInfo: String = ""
    var SameDevice: Boolean = false
    var ShowLucky: Boolean = false
    /**
     * The class is Serializable, so the ActivityList and AppIco types it holds must also be
     * Serializable.
     */
    var ActivityList: ArrayList<ActivityList> = arrayListOf()
    var AppIco: AppIco = AppIco()

    /**
     * TiTle :
     * ShareUrl :
     * Image :
     * ShareDescription :
     * Thumbnail :
     * Url :
     */
    var TiTle: String = ""
    var ShareUrl: String = ""
    var Image: String = ""
    var ShareDescription: String = ""
    var Thumbnail: String = ""
    var Url: String = ""
}
