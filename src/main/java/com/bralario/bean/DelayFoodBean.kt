/*
 * Data holder for a Msg string and a returnFlag string.
 */
package com.bralario.bean

data class DelayFoodBean(
        val Msg: String,
        val returnFlag: String
)
