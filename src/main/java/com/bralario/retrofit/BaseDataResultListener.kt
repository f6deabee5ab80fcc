/*
 * Callback contract through which a request reports its query status, typed result data or error
 * message.
 */
package com.bralario.retrofit

interface BaseDataResultListener<DATA> {
    /**
     * 查询状态
     */
    fun setQueryStatus(queryStatus: String)

    /**
     * 结果数据实体类
     */
    fun setResultData(resultData: DATA)

    /**
     * 错误信息字符串
     */
    fun setErrorMsg(errorMsg: String)
}
