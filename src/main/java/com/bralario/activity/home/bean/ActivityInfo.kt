package com.bralario.activity.home.bean

class ActivityInfo{

    var success=false
    var msg=""
    /**
     * Starts as an empty Jsondata, so reading its fields never needs a null check.
     */
    var jsondata= Jsondata()

    class Jsondata{
        var ID=""     //广告id
        var IndexImage=""  //图片
        var uplodImages=""  //平铺的图片
        var Zan=""  //点赞数
        var Title=""   //标题
        var Icon=""  //活动图标
        var BiaoHao=""  //标号
        var AddTime=""   //译成时间
        var Content=""  //内容
    }
}
