/*
 * Immutable holder for a composed dish record: string fields plus a nested GroupComposeDishInfo
 * list.
 */
package com.bralario.activity.home.bean

data class ComposeDishInfo(
    val ComposeId: String,
    val ComposeName: String,
    val ComposeNum: String,
    val GroupComposeDishInfo: List<GroupComposeDishInfo>,
    val GroupDishFlag: String,
    val GroupDishId: String,
    val SpecialFlag: String
)
