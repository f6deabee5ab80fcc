/*
 * Data holder for a Message string and a Result flag.
 */
package com.bralario.bean

data class CheckPhoneFormatBean(
        val Message: String,
        val Result: Boolean
)
