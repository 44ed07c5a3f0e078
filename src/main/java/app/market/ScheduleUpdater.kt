package app.market

import app.database.ScheduleStore
import app.model.ScheduleModels

class ScheduleUpdater(private val keyword: String, private val repository: ScheduleInvitePresenter) :
    () -> Unit {

    override fun invoke() {
        val findSchedule = ScheduleStore.findSchedule(keyword)
        val slots: List<ScheduleModels.ScheduleSlot> = findSchedule.repetition.schedules
        // Keeps only the slot whose sid equals keyword, or an empty list when none matches. The
        // counter becomes 1 either way.
        val firstOrNull = slots.firstOrNull{ it.sid == keyword }
        findSchedule.repetition.schedules = listOfNotNull(firstOrNull)
        findSchedule.repetition.counter.value = 1
        repository.scheduleView.updateSchedule(findSchedule)
        repository.scheduleView.refresh()
    }
}
