/*
 * Removes one schedule, found by its sid, from the presenter's state. If the schedule has an
 * alarm, it is deleted and cancelled. The schedule is then dropped from the full list, the grouped
 * list is redrawn, and it is also removed from its month's list. The day is reloaded only if it is
 * the selected date, and the date markers are refreshed last.
 */
package app.market

import app.alarm.ScheduleNotifier
import app.database.ScheduleAlarmDao
import app.model4.ScheduleGrouper
import util001.framework.init.BA
import java.util.Calendar

class ScheduleRemovalAction(
    private val owner: SchedulePresenter,
    private val key: String
) : (Void?) -> Unit {
    override fun invoke(p1: Void?) {
        val alarm = ScheduleAlarmDao.findAlarmBySid(key)

        if (alarm != null) {
            ScheduleAlarmDao.deleteAlarmsBySid(key)
            ScheduleNotifier.cancelScheduleAlarm(owner.context, key)
        }

        // If the sid is not in the list, the call ends after the alarm cleanup, and nothing is
        // redrawn.
        val removedIndex = owner.schedules.indexOfFirst { it.sid == key }
        if (removedIndex == -1) return

        val removedEvent = owner.schedules[removedIndex]
        owner.schedules.removeAt(removedIndex)

        val grouped = ScheduleGrouper(owner.context, owner.schedules)
        owner.scheduleListView.showSchedules(grouped)

        // owner.today is reused to split the start time into year, month and day. Calendar months
        // start at 0, so a March entry uses month 2 in the key.
        owner.today.timeInMillis = removedEvent.startTime.toLong()
        val year = owner.today.get(Calendar.YEAR)
        val month = owner.today.get(Calendar.MONTH)
        val day = owner.today.get(Calendar.DAY_OF_MONTH)

        val monthKey = "$year${BA.SA}$month"
        val monthList = owner.schedulesByDate[monthKey] ?: return

        val dayIndex = monthList.indexOfFirst { it.sid == removedEvent.sid }
        if (dayIndex == -1) return

        monthList.removeAt(dayIndex)

        val selected = owner.selectedDate
        if (selected != null &&
            selected.get(Calendar.YEAR) == year &&
            selected.get(Calendar.MONTH) == month &&
            selected.get(Calendar.DAY_OF_MONTH) == day
        ) {
            owner.loadDay(
                selected.get(Calendar.YEAR),
                selected.get(Calendar.MONTH),
                selected.get(Calendar.DAY_OF_MONTH)
            )
        }

        owner.updateDateMarkers()
    }
}
