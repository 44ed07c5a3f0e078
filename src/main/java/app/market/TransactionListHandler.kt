/*
 * Applies a cancel group for one schedule key by clearing any stored alarm for that key and
 * cancelling the child schedules, then swapping the refreshed schedule into the presenter's list
 * and redrawing it.
 */
package app.market

import app.alarm.ScheduleNotifier
import app.database.ScheduleAlarmDao
import app.database.ScheduleStore
import app.model4.ScheduleGrouper
import app.model.ScheduleSnapshot.CancelGroup

internal class TransactionListHandler(
    private val store: SchedulePresenter,
    private val key: String
) : (CancelGroup?) -> Unit{
    override fun invoke(it: CancelGroup?) {
        // Nothing happens if the group, its parentSid or its schedules are null.
        if (it == null) return
        val parentSid = it.parentSid ?: return
        val schedules = it.schedules ?: return
        // The stored alarm row and the scheduled notification are removed together.
        val existing = ScheduleAlarmDao.findAlarmBySid(key)
        if (existing != null) {
            ScheduleAlarmDao.deleteAlarmsBySid(key)
            ScheduleNotifier.cancelScheduleAlarm(store.context, key)
        }
        ScheduleStore.cancelChildSchedules(it)
        val i = store.schedules.indexOfFirst { key == it.sid }
        // If the key is not in the presenter's list, the stored data has still changed but the
        // view is not redrawn.
        if (i == -1) return
        val n = ScheduleStore.findCharacterSchedule(key) ?: return
        store.schedules.set(i, n)
        val p = ScheduleGrouper(store.context, store.schedules)
        store.scheduleListView.showSchedules(p)
        // The regrouped schedules decide which days still need loading.
        store.loadDayIfNeeded(p.schedules)
    }
}
