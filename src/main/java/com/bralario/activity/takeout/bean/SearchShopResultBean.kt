/*
 * Immutable data class, so equality and copy cover all five properties.
 */
package com.bralario.activity.takeout.bean

data class SearchShopResultBean(
        val ErrorInfo: String,
        val OrganizationName: String,
        val OrganizationNo: String,
        val Result: Boolean,
        val SameDevice: Boolean
)
