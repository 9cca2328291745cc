package com.vallavan.rdskj.app.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Date helpers of the date pickers and lists. Months passed in pairs of dates are 0-based. */
object TimeUtils {

    /** The date y-m1-d (m1 1-based) in [pattern]. */
    fun getDateFormat(y: Int, m1: Int, d: Int, pattern: String): String {
        val calendar = Calendar.getInstance()
        calendar.clear()
        calendar.set(y, m1 - 1, d)
        return SimpleDateFormat(pattern, Locale.CHINA).format(calendar.time)
    }

    /** For the month-to-date range: the first day of that month when [isStart], else the date itself. */
    fun getDateFormat(y: Int, m1: Int, d: Int, pattern: String, isStart: Boolean): String =
        getDateFormat(y, m1, if (isStart) 1 else d, pattern)

    /** Whether both dates fall in the same month. */
    fun isOverMonth(y1: Int, m1: Int, d1: Int, y2: Int, m2: Int, d2: Int): Boolean = y1 == y2 && m1 == m2

    /** Whether the first date is not after the second. */
    fun isEarly(y1: Int, m1: Int, d1: Int, y2: Int, m2: Int, d2: Int): Boolean =
        y1 * 10000 + m1 * 100 + d1 <= y2 * 10000 + m2 * 100 + d2

    /** A time from the server (milliseconds or text) as "yyyy-MM-dd HH:mm:ss". */
    fun timeToTime(time: String?): String = format(time, "yyyy-MM-dd HH:mm:ss")

    /** A time from the server (milliseconds or text) as "yyyy-MM-dd". */
    fun timeStampToYearDay(time: String?): String = format(time, "yyyy-MM-dd")

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" in milliseconds; 0 when it is neither. */
    fun stringTotime(time: String?): Long {
        if (time.isNullOrEmpty()) return 0
        val pattern = if (time.length > 10) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd"
        return runCatching { SimpleDateFormat(pattern, Locale.CHINA).parse(time)!!.time }.getOrDefault(0)
    }

    fun currentTimeMillisecond(): Long = System.currentTimeMillis()

    private fun format(time: String?, pattern: String): String {
        if (time.isNullOrEmpty()) return ""
        val millis = time.toLongOrNull() ?: return if (time.length > pattern.length) time.substring(0, pattern.length) else time
        return SimpleDateFormat(pattern, Locale.CHINA).format(millis)
    }
}
