/*
 * Shows short toasts, rate-limited through the shared lastClickTime, and turns map-service result
 * codes into readable messages. showerror matches a code to a fixed message by throwing an
 * AMapException carrying it, and its catch block shows that message as a toast and sends it to
 * logError. Codes with no match go straight to a generic "查询失败" toast and log. All logging goes
 * through the private print helper to LogUtils.d under TAG. printLog frames text between
 * BOARD_CHAR borders, wrapping it into rows LENGTH wide.
 */
package com.bralario.util

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.amap.api.services.core.AMapException

/**
 * 功能详述：toast工具类
 */
class T {

    companion object {
        /**
         * Divider row printed by logError; it must be assigned before logError runs, since reading
         * an unset lateinit property throws.
         */
        internal lateinit var LINE: String
        /**
         * Time of the last accepted showShort call, shared by every caller, so one toast blocks
         * all others during the throttle window.
         */
        var lastClickTime: Long = 0
        /**
         * Keeps a reference to the toast most recently created by showShort.
         */
        var toast: Toast? = null
        // 是否显示Toast
        var isShow = true
        /**
         * 日志Tag
         */
        var TAG = "Toast"
            /**
             * The private setter means TAG, LINE_CHAR, BOARD_CHAR and LENGTH can only change from
             * inside this companion object.
             */
            private set

        /**
         * 分割线字符设置，默认是=
         */
        internal var LINE_CHAR = "="
            private set

        /**
         * LOG面板控制字符串
         */
        internal var BOARD_CHAR = "|"
            private set

        /**
         * 输出LOG的字符长度
         */
        /**
         * 默认显示长度是80.
         */
        internal var LENGTH = 80
            /**
             * Total row width used by printLog, border characters included, so each row carries
             * LENGTH - 2 characters of text.
             */
            private set


        /**
         * 显示短时间的Toast
         */
        fun showShort(context: Context, message: CharSequence?) {
            val currentTimeMillis = System.currentTimeMillis()
            // The window is twice AppConstants.TOAST_DOUBLE_TIME_LIMIT, measured from the last
            // accepted call; calls inside it are dropped, not queued.
            if (currentTimeMillis - lastClickTime < AppConstants.TOAST_DOUBLE_TIME_LIMIT * 2) {//短时间内不重复弹出toast
                return
            }
            // The timestamp is updated before the isShow and empty checks, so a suppressed or
            // empty message still restarts the throttle window.
            lastClickTime = currentTimeMillis
            if (isShow && !TextUtils.isEmpty(message)) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                if (toast != null) {
                    toast?.show()
                }
            }
        }

        /**
         * Each branch throws only to jump into the catch block, which holds the single place that
         * shows and logs the message.
         */
        fun showerror(context: Context, rCode: Int) {
            try {
                if (rCode == 1001) {
                    throw AMapException("用户签名未通过")
                } else if (rCode == 1002) {
                    throw AMapException("用户key不正确或过期")
                } else if (rCode == 1003) {
                    throw AMapException("请求服务不存在")
                } else if (rCode == 1004) {
                    throw AMapException("访问已超出日访问量")
                } else if (rCode == 1005) {
                    throw AMapException("用户访问过于频繁")
                } else if (rCode == 1006) {
                    throw AMapException("用户IP无效")
                } else if (rCode == 1007) {
                    throw AMapException("用户域名无效")
                } else if (rCode == 1008) {
                    throw AMapException("用户MD5安全码未通过")
                } else if (rCode == 1009) {
                    throw AMapException("请求key与绑定平台不符")
                } else if (rCode == 1010) {
                    throw AMapException("IP访问超限")
                } else if (rCode == 1011) {
                    throw AMapException("服务不支持https请求")
                } else if (rCode == 1012) {
                    throw AMapException("权限不足，服务请求被拒绝")
                } else if (rCode == 1013) {
                    throw AMapException("开发者删除了key，key被删除后无法正常使用")
                } else if (rCode == 1806) {
                    throw AMapException("http或socket连接失败 - ConnectionException")
                } else if (rCode == 1100) {
                    throw AMapException("请求服务响应错误")
                } else if (rCode == 1101) {
                    throw AMapException("引擎返回数据异常")
                } else if (rCode == 1102) {
                    throw AMapException("服务端请求链接超时")
                } else if (rCode == 1103) {
                    throw AMapException("读取服务结果超时")
                } else if (rCode == 1200) {
                    throw AMapException("请求参数非法")
                } else if (rCode == 1201) {
                    throw AMapException("缺少必填参数")
                } else if (rCode == 1202) {
                    throw AMapException("请求协议非法")
                } else if (rCode == 1203) {
                    throw AMapException("其他未知错误")
                } else if (rCode == 1800) {
                    throw AMapException("没有对应的错误")
                } else if (rCode == 1801) {
                    throw AMapException("协议解析错误 - ProtocolException")
                } else if (rCode == 1802) {
                    throw AMapException("socket 连接超时 - SocketTimeoutException")
                } else if (rCode == 1803) {
                    throw AMapException("url异常 - MalformedURLException")
                } else if (rCode == 1804) {
                    throw AMapException("未知主机 - UnKnowHostException")
                } else if (rCode == 1900) {
                    throw AMapException("未知错误")
                } else if (rCode == 1901) {
                    throw AMapException("无效的参数 - IllegalArgumentException")
                } else if (rCode == 1902) {
                    throw AMapException("IO 操作异常 - IOException")
                } else if (rCode == 1903) {
                    throw AMapException("空指针异常 - NullPointException")
                } else if (rCode == 2000) {
                    throw AMapException("tableID格式不正确不存在")
                } else if (rCode == 2001) {
                    throw AMapException("ID不存在")
                } else if (rCode == 2002) {
                    throw AMapException("服务器维护中")
                } else if (rCode == 2003) {
                    throw AMapException("key对应的tableID不存在")
                } else if (rCode == 2100) {
                    throw AMapException("找不到对应的userid信息,请检查您提供的userid是否存在")
                } else if (rCode == 2101) {
                    throw AMapException("App key未开通“附近”功能,请注册附近KEY")
                } else if (rCode == 2200) {
                    throw AMapException("已开启自动上传")
                } else if (rCode == 2201) {
                    throw AMapException("USERID非法")
                } else if (rCode == 2202) {
                    throw AMapException("NearbyInfo对象为空")
                } else if (rCode == 2203) {
                    throw AMapException("两次单次上传的间隔低于7秒")
                } else if (rCode == 2204) {
                    throw AMapException("Point为空，或与前次上传的相同")
                } else if (rCode == 3000) {
                    throw AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内")
                } else if (rCode == 3001) {
                    throw AMapException("规划点（起点、终点、途经点）附近搜不到路")
                } else if (rCode == 3002) {
                    throw AMapException("路线计算失败，通常是由于道路连通关系导致")
                } else if (rCode == 3003) {
                    throw AMapException("起点终点距离过长")
                } else if (rCode == 4000) {
                    throw AMapException("短串分享认证失败")
                } else if (rCode == 4001) {
                    throw AMapException("短串请求失败")
                } else {
                    // Unlisted codes end up here and are shown with the numeric code appended,
                    // e.g. 9999 gives "查询失败：9999".
                    showShort(context, "查询失败：" + rCode)
                    logError("查询失败", rCode)
                }
            } catch (e: Exception) {
                // Uses the application context rather than the caller's context; any exception
                // raised inside the try lands here, not just the ones thrown above.
                showShort(context.applicationContext, e.message)
                // logError needs a non-null String, so an exception without a message is shown
                // (showShort skips an empty one) but never logged.
                if (e.message != null) {
                    logError(e.message!!, rCode)
                }
            }

        }

        /**
         * Writes a block framed by LINE: a title row, the message, the error code and some lookup
         * hints, each as its own debug log entry.
         */
        private fun logError(info: String, errorCode: Int) {
            print(LINE)
            System.out.print("                                   错误信息                                     ")
            print(LINE)
            System.out.print(info)
            System.out.print("错误码: " + errorCode)
            System.out.print("                                                                               ")
            System.out.print("如果需要更多信息，请根据错误码到以下地址进行查询")
            System.out.print(
                "  http://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/"
            )
            System.out.print("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作")
            print(LINE)
        }


        /**
         * 打印LOG表格.
         *
         * @param s String类型的日志信息.
         */
        fun printLog(s: String) {
            // Example with LENGTH 80: a 100-character string prints its first 78 characters
            // between borders, then recurses on the other 22, which get 56 spaces of padding.
            if (s.length < LENGTH - 2) {
                val result = StringBuilder()
                result.append(BOARD_CHAR)
                result.append(s)
                // Pads the text to LENGTH - 2 characters so the right border lines up with the
                // rows above it.
                for (i in 0 until LENGTH - 2 - s.length) {
                    result.append(" ")
                }
                result.append(BOARD_CHAR)
                print(result.toString())
            } else {
                // A string of exactly LENGTH - 2 characters also lands here; it prints one full
                // row, then the recursive call on the empty remainder prints a blank padded row.
                val top = s.substring(0, LENGTH - 2)
                print(BOARD_CHAR + top + BOARD_CHAR)

                val others = s.substring(LENGTH - 2)
                printLog(others)
            }
        }

        /**
         * Shadows Kotlin's top-level print inside this object, so every print call here goes to
         * LogUtils.d under TAG, not to stdout.
         */
        private fun print(result: String) {
            LogUtils.d(TAG, result)
        }
    }
}
