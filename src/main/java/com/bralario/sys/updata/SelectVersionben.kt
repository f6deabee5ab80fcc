/*
 * Serializable holder for the version-check reply; every field is nullable and starts as null.
 */
package com.bralario.sys.updata

import java.io.Serializable

/**
 * 版本检查结果
 */
class SelectVersionben : Serializable {
    var Result: String? = null
    var AppVersion: String? = null
    //是否强制更新 "Y"
    var IsForce: String? = null
    var SameDevice: Boolean? = null
    var ErrorInfo: String? = null
}
