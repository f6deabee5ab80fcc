/*
 * Holds one street entry: its ID, its name, a pause flag and a pause reason.
 */
package com.bralario.activity.takeout.bean

/**
 * 街道实体类
 */
class TakeJiedao {
    var OrderMealCrossingID:String=""
    var OrderMealCrossing:String=""
    var CrossingPauseFlag:String=""
    var CrossingPauseReason:String=""
}
