/*
 * Holds one city entry, an ID and a name, both defaulting to empty strings.
 */
package com.bralario.activity.takeout.bean

/**
 * 获取城市的实体类
 */
class TakeCity {
   var cityID:String=""
   var CityName:String=""
}
