/*
 * Formats dates and clock times with SimpleDateFormat and Calendar, using the device's default
 * locale and time zone.
 */
package com.bralario.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

object DateUtils {
    /**
     * 将日期字符串从一种格式转换为另一种格式，解析失败时返回空字符串
     */
    fun parseStringToDate(fromDateFormat: String, toDateFromat: String, stringDate: String): String {
        // An invalid pattern still throws here, because only a ParseException from parsing is
        // caught.
        val sdfForm = SimpleDateFormat(fromDateFormat)
        val sdfTo = SimpleDateFormat(toDateFromat)
        var parseDate = ""
        try {
            // On a parse failure the result stays empty; for example, converting from HH:mm:ss to
            // HH:mm turns 09:05:30 into 09:05.
            val date = sdfForm.parse(stringDate)
            parseDate = sdfTo.format(date)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return parseDate
    }

    /**
     * 返回当前时间的 时:分，分钟不足两位时补零
     */

    fun getHourMinutes(): String {
        val calendar = Calendar.getInstance()
        // Only the minutes are zero-padded: at 9:05 the result is 9:05, not 09:05.
        val nowhour = calendar.get(Calendar.HOUR_OF_DAY).toString()
        val nowminuts =
            if (calendar.get(Calendar.MINUTE) < 10) "0" + calendar.get(Calendar.MINUTE).toString() else calendar.get(
                Calendar.MINUTE
            )
        val currentHour = "$nowhour:$nowminuts"
        return currentHour
    }


    /**
     * 返回40分钟后的 时:分，分钟不足两位时补零
     */
    fun getHourMinutesAfter(): String {
        val calendar = Calendar.getInstance()
        // add carries over into the hour and the day, so 23:30 gives 0:10.
        calendar.add(Calendar.MINUTE, 40)
        val nowhour = calendar.get(Calendar.HOUR_OF_DAY).toString()
        val nowminuts =
            if (calendar.get(Calendar.MINUTE) < 10) "0" + calendar.get(Calendar.MINUTE).toString() else calendar.get(
                Calendar.MINUTE
            )
        val currentHour = "$nowhour:$nowminuts"
        return currentHour
    }
}
