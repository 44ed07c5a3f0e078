/*
 * Captures one schedule slot at position index. It stores the slot's epoch millis, plus its
 * hour-minute and its hour as integers in the given time zone.
 */
package app.model

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/**
 * スケジュール時間
 *
 *
 */
class ScheduleTime(val index: Int, timezone: TimeZone, calendar: Calendar?) {

    val timeMillis: Long
    val hhmm: Int
    val hour: Int

    init {
        val hhmmFmt = SimpleDateFormat("HHmm").apply { timeZone = timezone }
        val hourFmt = SimpleDateFormat("HH").apply { timeZone = timezone }

        // A null calendar gives zero in all three fields. Otherwise, 09:30 in the zone formats to
        // "0930" and "09", which toInt turns into hhmm 930 and hour 9.
        if (calendar == null) {
            this.timeMillis = 0
            this.hhmm = 0
            this.hour = 0
        } else {
            this.timeMillis = calendar.getTimeInMillis()
            this.hhmm = hhmmFmt.format(calendar.getTimeInMillis()).toInt()
            this.hour = hourFmt.format(calendar.getTimeInMillis()).toInt()
        }
    }
}
