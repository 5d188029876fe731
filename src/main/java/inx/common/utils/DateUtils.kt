/*
 * Formats and parses dates through one per-thread SimpleDateFormat. Each method takes the thread's
 * formatter, sets a time zone (named or the JVM default) and a pattern, then formats or parses.
 * Both must be set again on every call, because the last call on that thread left its own
 * settings. Relative-time helpers divide millisecond differences by the private unit constants.
 * The hour-of-day helper uses a separate formatter guarded by a lock.
 */
package inx.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Unit lengths in milliseconds, used with integer division to turn Date differences into whole
 * days, hours, minutes and seconds.
 */
private const val ONE_DAY = 86400000L
private const val ONE_HOUR = 3600000L
private const val ONE_MINUTE = 60000L
private const val ONE_SECOND = 1000L

/**
 * 时间相关的工具类
 */
object DateUtils {
    
    const val FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss"
    const val FORMAT_YEAR_MONTH_DAY = "yyyy-MM-dd"
    const val FORMAT_MONTH_DAY = "MM-dd"
    const val FORMAT_HOUR_MINUTE_12 = "hh:mm"
    const val FORMAT_HOUR_MINUTE_24 = "HH:mm"
    const val FORMAT_HOUR_MINUTE_A = "hh:mm a"
    const val FORMAT_FULL = "E MMM d, hh:mm aa"
    const val FORMAT_E_MONTH_DAY = "EEEE dd/MM"
    const val FORMAT_A = "a"

    /**
     * Each thread reuses one formatter. Every method reapplies its own pattern and time zone first;
     * those that take no zone use the default one.
     */
    private val df = object : ThreadLocal<SimpleDateFormat>() {  
        override fun initialValue(): SimpleDateFormat {  
            return SimpleDateFormat(FORMAT_DEFAULT)  
        }
    }

    /**
     * Gives the same output as dateFormatDigits. TimeZone.getTimeZone falls back to GMT for an ID
     * it does not recognise.
     */
    fun resetTimeZone(date:Date, timeZone: String): String {
        df.get()?.run{
            this.timeZone = TimeZone.getTimeZone(timeZone)
            applyPattern(FORMAT_DEFAULT)
            this
        }.run {
            return this?.format(date).toString()
        }
    }

    fun dateToStr(time: Long): String {
        df.get()?.run{
            timeZone = TimeZone.getDefault()
            applyPattern(FORMAT_DEFAULT)
            this
        }.run {
            return this?.format(Date(time)).toString()
        }
    }

    fun dateToStr(time: Date): String {
        df.get()?.run{
            timeZone = TimeZone.getDefault()
            applyPattern(FORMAT_DEFAULT)
            this
        }.run {
            return this?.format(time).toString()
        }
    }

    fun dateToStr(time: Date, pattern: String): String {
        df.get()?.run{
            timeZone = TimeZone.getDefault()
            applyPattern(pattern)
            this
        }.run {
            return this?.format(time).toString()
        }
    }
    
    /**
     * Formatting and then parsing with the same pattern drops every field the pattern lacks, so
     * FORMAT_YEAR_MONTH_DAY yields local midnight of that day. A null parse result is turned into
     * NullPointerException.
     */
    fun dateToLong(time:Date, pattern:String): Long {
        df.get()!!.run{
            timeZone = TimeZone.getDefault()
            applyPattern(pattern)
            this
        }.run {
            return parse(format(time))?.time ?: throw NullPointerException()
        }
    }

    /**
     * Gives local midnight millis for a yyyy-MM-dd string. A string the pattern cannot match makes
     * parse throw ParseException.
     */
    fun dateToLong(time: String): Long {
        df.get()!!.run{
            timeZone = TimeZone.getDefault()
            applyPattern(FORMAT_YEAR_MONTH_DAY)
            this
        }.run {
            return parse(time)?.time ?: throw NullPointerException()
        }
    }

    fun dateFormatMonthDay(time: Date): String {
        df.get()?.run{
            timeZone = TimeZone.getDefault()
            applyPattern(FORMAT_MONTH_DAY)
            this
        }.run {
            return this?.format(time).toString()
        }
    }

    fun dateFormatHHmm(time: Date): String {
        df.get()?.run{
            timeZone = TimeZone.getDefault()
            applyPattern(FORMAT_HOUR_MINUTE_24)
            this
        }.run {
            return this?.format(time).toString()
        }
    }

    /**
     * Unlike the overload without a zone, this one uses the 12-hour pattern with no AM/PM marker,
     * so 14:05 prints as 02:05.
     */
    fun dateFormatHHmm(time: Date, timeZone: String): String {
        df.get()?.run{
            this.timeZone = TimeZone.getTimeZone(timeZone)
            applyPattern(FORMAT_HOUR_MINUTE_12)
            this
        }.run {
            return this?.format(time).toString()
        }
    }

    fun dateFormatFull(time: Date, timeZone: String): String {
        df.get()?.run{
            this.timeZone = TimeZone.getTimeZone(timeZone)
            applyPattern(FORMAT_FULL)
            this
        }.run {
            return this?.format(time).toString()
        }
    }

    fun dateFormatDigits(time: Date, timeZone: String): String {
        df.get()?.run{
            this.timeZone = TimeZone.getTimeZone(timeZone)
            applyPattern(FORMAT_DEFAULT)
            this
        }.run {
            return this?.format(time).toString()
        }
    }
    
    fun dateFormatDigitsDefaultTimeZone(time: Date): String {
        df.get()?.run{
            timeZone = TimeZone.getDefault()
            applyPattern(FORMAT_DEFAULT)
            this
        }.run {
            return this?.format(time).toString()
        }
    }
    
    /**
     * Picks a label from how long ago the date was. For example, 90 seconds gives seconds 90 and
     * minutes 1, so "1 Minute Ago". A gap of 3 to 23 hours falls through to month-day, as does a
     * gap of 3 days or more.
     */
    fun dateFormatBySecond(date: Date): String {
        val diff = System.currentTimeMillis() - date.time
        val days = diff / ONE_DAY

        if (days < 1) {
            val hours = diff / ONE_HOUR
            val minutes = diff / ONE_MINUTE
            val seconds = diff/ ONE_SECOND

            // A future date gives a negative diff, so it also lands here.
            if (seconds < 1) {
                return "1 Second Ago"
            } else if (seconds < 60) {
                return "$seconds Second Ago"
            } else if (minutes < 60) {
                return "$minutes Minute Ago"
            } else if (hours < 3) {
                return "$hours Hour Ago"
            }
        } else if (days < 3) {
            // Covers one or two whole days back, not only the previous calendar day.
            return "Yesterday"
        }
        return dateFormatMonthDay(date)
    }
    
    fun timeCostFormatWithSec(startTime:Date, endTime:Date): String {
        return "${(endTime.time - startTime.time) / ONE_SECOND}"
    }

    /**
     * Hours, minutes and seconds each come from truncating division of the whole diff. For
     * example, 3,725,000 ms gives hours 1, mins 62 and secs 3725, shown as "1 Hour 2 Min 5 Sec"
     * after the modulo steps.
     */
    fun timeFormatByCall(startTime: Date, endTime: Date): String {
        val diff = endTime.time - startTime.time
        val mins = diff / ONE_MINUTE
        val secs = diff / ONE_SECOND
        if (secs < 1) {
            return "0 Sec"
        } else if (secs < 60) {
            return "$secs Sec"
        } else if (mins < 60) {
            return "$mins Min"
        }else {
            val hours= diff / ONE_HOUR
            return "$hours Hour ${mins % 60} Min ${secs % 60} Sec"
        }
    }
    
    /**
     * Minutes are truncated, except that any positive span under a minute counts as 1: 30 s gives
     * 1, 90 s gives 1 and zero gives 0.
     */
    fun timeCostByCall(startTime: Date, endTime: Date): Int {
        var mins: Float = (endTime.time - startTime.time).toFloat() / ONE_MINUTE
        if (mins > 0 && mins < 1) {
            mins = 1f
        }
        return mins.toInt()
    }

    fun dateFormatAPM(date: Long, timeZone: String) = dateFormatAPM(Date(date), timeZone)
    
    fun dateFormatAPM(date: Date, timeZone: String): String {
        df.get()?.run{
            this.timeZone = TimeZone.getTimeZone(timeZone)
            applyPattern(FORMAT_A)
            this
        }.run {
            return this?.format(date).toString()
        }
    }

    fun dateFormatHHmmWeek(date: Date, timeZone: String): String {
        df.get()?.run{
            this.timeZone = TimeZone.getTimeZone(timeZone)
            applyPattern(FORMAT_HOUR_MINUTE_A)
            this
        }.run {
            return this?.format(date).toString()
        }
    }
    
    fun dateFormatWeekMonthDay(date: Date, timeZone: String): String {
        df.get()?.run{
            this.timeZone = TimeZone.getTimeZone(timeZone)
            applyPattern(FORMAT_E_MONTH_DAY)
            this
        }.run {
            return this?.format(date).toString()
        }
    }
    
    /**
     * Shared across threads, so each use locks on it. The pattern "H" yields the hour from 0 to 23
     * in the default zone.
     */
    val FORMATTER_HOUR = SimpleDateFormat("H")
    
    fun currentHourOfDay(): Int {
        return synchronized(FORMATTER_HOUR) { Integer.parseInt(FORMATTER_HOUR.format(Date())) }
    }
    
    /**
     * TimeZone.getTimeZone accepts custom offsets only as GMT IDs, so "UTC+8" becomes "GMT+8".
     */
    fun formatTimeZone(timeZone: String): String {
        return timeZone.replace("UTC", "GMT")
    }
    
    /**
     * Two instants match when they fall on the same calendar day in the default zone.
     */
    fun isToday(date: Date): Boolean {
        return dateToLong(Date(), FORMAT_YEAR_MONTH_DAY) == dateToLong(date, FORMAT_YEAR_MONTH_DAY)
    }
    
    /**
     * The string must be yyyy-MM-dd, since it goes through the single-argument dateToLong.
     */
    fun isToday(date: String): Boolean {
        return dateToLong(Date(), FORMAT_YEAR_MONTH_DAY) == dateToLong(date)
    }
}
