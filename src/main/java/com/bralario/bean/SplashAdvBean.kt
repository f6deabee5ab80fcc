package com.bralario.bean

import java.io.Serializable

/**
 * 首页广告
 */
class SplashAdvBean : Serializable {
    /**
     * ADInfo : http://n1.v.gtimg.com/video/99918fa0c306cef71821e7505eb5f520.jpg
     * ADInfoJumpAddress : http://v.qq.com/x/page/o152874d4ej.html
     * ErrorInfo :
     * Result : true
     * SameDevice : true
     */
    //广告信息
    var ADInfo = ""
    //广告信息链接
    var ADInfoJumpAddress = ""
    /**
     * Until set, Result is false (no advert) while SameDevice is true.
     */
    var ErrorInfo = ""
    //是否有广告
    var Result = false
    //是否登陆
    var SameDevice = true
}
