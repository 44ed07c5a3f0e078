/*
 * Holds the alarm being edited, along with a clock use case and a running flag. Each setter
 * replaces alarmCurrent with a copy that changes one field, so alarmCurrent must be set before any
 * setter runs, or the !! throws.
 */
package app.home

import androidx.lifecycle.ViewModel
import app.alarm.AlarmScheduler
import app.dto.EorzeaAlarm
import com.quanefen.sight.usecase.HomeClockUseCase
import com.quanefen.sight.usecase.TimeSource

class HomeClockViewModel : ViewModel() {

    var running: Boolean = true
        set
    val clockUseCase = HomeClockUseCase(TimeSource())

    var alarmCurrent: EorzeaAlarm? = null
        set
    var alarmBefore: EorzeaAlarm? = null
        set

    fun setAlarmTime(hour: Int, minute: Int) {
        alarmCurrent = alarmCurrent!!.copy(hours = hour, mins = minute)
    }

    /** The category the alarm belongs to (the id chosen in the category grid). */
    fun setAlarmId(category: Int) {
        alarmCurrent = alarmCurrent!!.copy(category = category)
    }

    fun setAlarmSound(sound: Int) {
        // The sound number is stored as its decimal string, so 3 becomes "3".
        alarmCurrent = alarmCurrent!!.copy(sound = sound.toString())
    }

    fun isAlarmActive(): Boolean = alarmCurrent?.isEorzeaTime() ?: false

    fun checkAlarmTime() {
        // Only when reserveTime is still in the future is the alarm with this aid cancelled.
        alarmCurrent
            ?.reserveTime
            ?.takeIf { it > System.currentTimeMillis() }
            ?.apply {
                val scheduler = AlarmScheduler()
                val id = alarmCurrent!!.aid
                AlarmScheduler.cancelAlarm(id)
            }
    }
}
