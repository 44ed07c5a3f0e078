package com.quanefen.sight.usecase

import app.alarm.EorzeaClockData
import app.media.TimeLabelType
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * ホーム画面の時計: local, server and Eorzea time from the real time of [timeSource].
 * One Eorzean hour lasts 175 real seconds, so one Eorzean day lasts 4200 real seconds.
 */
class HomeClockUseCase(private val timeSource: TimeSource) {

    /** The device's real time. */
    fun currentTime(): Long = timeSource.currentTimeMillis()

    /** The time the clocks and alarms are based on. */
    fun now(): Long = currentTime()

    /** Server time (UTC epoch milliseconds); 0 when no time is available. */
    fun getServerTimeMillis(): Long = now()

    /** Eorzea time, as epoch milliseconds of the Eorzean calendar, for a real time (3600 / 175 = 144 / 7). */
    fun toEorzeaMillis(realMillis: Long): Long = realMillis * 144L / 7L

    /** The clock reading of [type] for the real time [realMillis]. */
    fun clockData(type: TimeLabelType, realMillis: Long = now()): EorzeaClockData {
        val millis = if (type == TimeLabelType.ET) toEorzeaMillis(realMillis) else realMillis
        val zone = if (type == TimeLabelType.LT) TimeZone.getDefault() else TimeZone.getTimeZone("UTC")
        val calendar = Calendar.getInstance(zone).apply { timeInMillis = millis }
        val text = String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
        return EorzeaClockData(millis, text, "")
    }

}
