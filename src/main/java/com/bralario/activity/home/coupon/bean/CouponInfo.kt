/*
 * Holds a single coupon reply: a success flag, a message and one nested Jsondata record.
 */
package com.bralario.activity.home.coupon.bean

class CouponInfo {
    var success=false
    var msg=""
    var jsondata= Jsondata()

    class Jsondata {
        var ID=""
        var IndexImage = "" //图片
        var uplodImages = ""
        // The like count is text, so callers must parse it before doing arithmetic.
        var Zan = "" //点赞数
        var Title = "" //券子名称
        var Icon = "" //小图标
        var BiaoHao = "" //跳转标号
        var AddTime = "" //添加时间
        var Content = "" //简介
    }
}
