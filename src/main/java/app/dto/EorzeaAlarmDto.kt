/*
 * Holds one alarm's settings and timing values, and works out the hour to show for repeating "lt"
 * and "st" alarms from supposedTime, shifted by minutesBefore and, for "st", by how far the
 * scheduler's clock is from the system clock.
 */
package app.dto

import app.alarm.AlarmScheduler
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID

data class EorzeaAlarm (
    var id: Int? = null,
    var aid: String = UUID.randomUUID().toString(),
    var cid: String = "",
    var baseTime: String = "",
    var repeat: Boolean = false,
    var hours: Int = 0,
    var mins: Int = 0,
    var description: String = "",
    var sound: String = "",
    var minutesBefore: Int = 0,
    var category: Int = 0,
    var deviceTimeZone: String = "",
    var active: Boolean = false,

    var reserveTime: Long = 0,
    var supposedTime : Long = 0
){
    /**
     * With mins non-zero it returns the shifted time's hour; otherwise it rounds up to the next
     * hour unless the shifted minute is already 0, e.g. 13:20 gives 14.
     */
    fun getAlarmHour(): Int {
        if (!repeat) return hours
        // Only local-time ("lt") and server-time ("st") alarms are recalculated
        if (baseTime != "lt" && baseTime != "st") return hours

        val alarmScheduler = AlarmScheduler()
        // "lt" reads hours in the device's default zone, "st" in UTC.
        val targetCalendar = if (baseTime == "lt") Calendar.getInstance() else Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        targetCalendar.timeInMillis = supposedTime

        // Each minute adds 60000 ms, so 5 shifts by 300000.
        var desiredTime = supposedTime + minutesBefore * 60 * 1000

        if (baseTime == "st") {
            desiredTime += alarmScheduler.clockUseCase.now() - System.currentTimeMillis()
        }

        targetCalendar.timeInMillis = desiredTime
        return if (mins != 0) {
            targetCalendar.get(Calendar.HOUR_OF_DAY)
        } else {
            if (targetCalendar.get(Calendar.MINUTE) == 0) {
                targetCalendar.get(Calendar.HOUR_OF_DAY)
            } else {
                // Adding to HOUR_OF_DAY rolls the day over, so 23:40 yields 0.
                targetCalendar.add(Calendar.HOUR_OF_DAY, 1)
                targetCalendar.get(Calendar.HOUR_OF_DAY)
            }
        }
    }
    /**
     * True in the same cases that getAlarmHour recalculates.
     */
    fun isEorzeaTime(): Boolean {
        if (!repeat) return false
        return baseTime == "lt" || baseTime == "st"
    }
}
