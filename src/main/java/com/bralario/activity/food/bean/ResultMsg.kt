/*
 * Holds only the result and SameDevice flags plus error text, with no further data.
 */
package com.bralario.activity.food.bean

class ResultMsg {
    var Result: Boolean=false
    var SameDevice: Boolean=false
    var Error: String=""
}
