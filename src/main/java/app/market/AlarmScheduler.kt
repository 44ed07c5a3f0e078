/*
 * Stores an incoming schedule snapshot, works out an alarm time from the selected minutes-before
 * setting, saves an alarm and reschedules alarms only when that time is still ahead, then opens
 * the schedule's detail screen. A null snapshot or one without a schedule ends the call before
 * anything is stored.
 */
package app.market

import activity.tracker.GameDataCache
import app.alarm.ScheduleNotifier
import app.database.ScheduleAlarmDao
import app.database.ScheduleStore
import app.model.ScheduleSnapshot
import app.model4.AlarmRecord
import com.quanefen.sight.common.util.SettingUtil
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AlarmScheduler(
    private val owner: ScheduleInvitePresenter
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val scheduleInviteModel = (p1 as ScheduleSnapshot?) ?: return

        val schedule = scheduleInviteModel.schedule ?: return

        ScheduleStore.saveSchedule(scheduleInviteModel)

        val selectedIndex = SettingUtil.getSelectedIndex("alarm_setting_owner_schedule")

        val scheduleTime = schedule.startTime ?: 0L
        val minutesBefore = GameDataCache.instance.findItemById(selectedIndex)!!.minutes
        // A negative setting is used as the alarm time itself, which lies in the past, so no alarm is set
        val alarmTime = if (minutesBefore >= 0) {
            scheduleTime - TimeUnit.MINUTES.toMillis(minutesBefore.toLong())
        } else {
            minutesBefore.toLong()
        }

        val now = Calendar.getInstance().timeInMillis

        // Example: a start of 10:00 with a 15-minute setting gives 09:45. If now is already past
        // that, no alarm is saved and only the detail screen opens.
        if (alarmTime > now) {
            val alarmRecord = AlarmRecord(
                schedule.sid,
                alarmTime,
                selectedIndex
            )
            ScheduleAlarmDao.saveAlarm(alarmRecord)
            ScheduleNotifier.rescheduleAlarms(owner.context)
        }

        owner.scheduleSettingsView.openScheduleDetail(scheduleInviteModel.schedule!!.sid)
    }
}
