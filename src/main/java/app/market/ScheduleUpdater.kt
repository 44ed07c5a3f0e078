package app.market

import app.database.ScheduleStore
import app.model.ScheduleSnapshot

class ScheduleUpdater(private val keyword: String, private val repository: ScheduleInvitePresenter) :
    () -> Unit {

    override fun invoke() {
        val findSchedule = ScheduleStore.findSchedule(keyword)
        val slots: List<ScheduleSnapshot.ScheduleSlot> = findSchedule.repetition.schedules
        // Keeps only the slot whose sid equals keyword, or an empty list when none matches. The
        // loop count becomes 1 either way.
        val firstOrNull = slots.firstOrNull{ it.sid == keyword }
        findSchedule.repetition.schedules = listOfNotNull(firstOrNull)
        findSchedule.repetition.rule.loop = 1
        repository.scheduleSettingsView.bindSchedule(findSchedule)
        repository.scheduleSettingsView.onInviteSelected()
    }
}
