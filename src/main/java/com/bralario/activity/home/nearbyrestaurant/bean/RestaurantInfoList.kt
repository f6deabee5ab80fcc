package com.bralario.activity.home.nearbyrestaurant.bean

import java.io.Serializable

/**
 * Every field, numbers and flags included, is a string. Distance, Lon, Lat, LineWaitNum and
 * IsPayFirst must be parsed before any arithmetic or test.
 */
class RestaurantInfoList :Serializable{
    var KeyID =""           //餐厅id
    var AppImg = ""           //餐厅展示图片
    var AppImg2 = ""          //餐厅展示图片
    var AppImg3 = ""          //餐厅展示图片
    var ShopName = ""         //餐厅名字
    var ShopDetail = ""       //餐厅详情信息
    var ShopTele = ""         //餐厅电话
    var ShopAddress =""       //餐厅地址
    var Distance = ""         //距离远近
    var OfficeHours = ""      //开启时间
    var ShopCity = ""         //所在城市
    /**
     * Named Lon here but Lng in RestaurantDetailInfo.Jsondata.
     */
    var Lon = ""              //经度
    var Lat = ""              //纬度
    var LineWaitNum = ""      //当前排队人数
    var AutoOrderDistanceLimit = ""       //扫码自动下单距离
    var IsPayFirst =""                   //是否下单先付款

}
