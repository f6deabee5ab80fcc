package com.bralario.util

/**
 * The same string helpers as StringUtils, under the name some callers use.
 */
typealias StringUtil = StringUtils
