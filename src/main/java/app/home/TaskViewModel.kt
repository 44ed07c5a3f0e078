/*
 * Holds a character's alarms in LiveData and arms, cancels and lists them. loadTasks reads the
 * alarms from the character DAO. calculateEndTime and cancelTask write an edited copy back and
 * schedule or cancel the alarm, and setActiveForAll applies one of them to the whole list and then
 * reloads. getFilteredTasks filters the loaded list, refreshes each alarm's next time in memory
 * and in the database, and sorts by that time.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.alarm.AlarmScheduler
import app.dto.EorzeaAlarm
import com.quanefen.sight.SightApplication
import com.quanefen.sight.usecase.HomeClockUseCase
import database.SightDatabaseProvider
import com.quanefen.sight.usecase.TimeSource

class TaskViewModel : ViewModel() {

    val timeCalculator = AlarmScheduler()
    val clockUseCase = HomeClockUseCase(TimeSource())

    /**
     * Empty means no filtering; otherwise an alarm passes only if its category, as a string, is
     * listed, e.g. "2" keeps category 2.
     */
    val keyFilter: MutableList<String> = mutableListOf()
    /**
     * Matched against baseTime, not category; an empty list likewise lets every alarm through.
     */
    val categoryFilter: MutableList<String> = mutableListOf()

    val tasks = MutableLiveData<List<EorzeaAlarm>>()

    /**
     * Works on a copy, so the alarm held in tasks is unchanged until the next loadTasks; the
     * return value is the time just stored.
     */
    fun calculateEndTime(task: EorzeaAlarm): Long {
        val copy = task.copy()
        copy.active = true
        val endTime = AlarmScheduler.computeAlarmTime(AlarmScheduler(), 
            task.hours, task.mins, task.baseTime, task.minutesBefore, task.repeat
        )
        copy.reserveTime = endTime
        copy.supposedTime = endTime
        SightDatabaseProvider.getInstance().getDatabase().characterDao().insertTasks(copy)
        AlarmScheduler.schedule(copy)
        return copy.reserveTime
    }

    fun cancelTask(task: EorzeaAlarm) {
        val copy = task.copy()
        copy.active = false
        copy.reserveTime = 0L
        // The copy is persisted before the alarm for its aid is cancelled.
        SightDatabaseProvider.getInstance().getDatabase().characterDao().insertTasks(copy)
        AlarmScheduler.cancelAlarm(copy.aid)
    }

    fun getFilteredTasks(): List<EorzeaAlarm> {
        return tasks.value?.filter {
            keyFilter.isEmpty() || keyFilter.contains(it.category.toString())
        }?.filter {
            categoryFilter.isEmpty() || categoryFilter.contains(it.baseTime)
        }?.onEach { task ->
            val currentEndTime = AlarmScheduler.computeAlarmTime(timeCalculator, 
                task.hours, task.mins, task.baseTime, task.minutesBefore, task.repeat
            )
            task.supposedTime = currentEndTime
            val key = task.aid
            SightApplication.instance.getCharacterId()?.let {
                SightDatabaseProvider.getInstance().getDatabase().characterDao().updateTask(currentEndTime, SightApplication.instance.getCharacterId()!!, key)
            }
        }?.sortedWith(
            ChainedComparator(EndTimeComparator())
        ) ?: emptyList()
    }

    /** The list's all-on / all-off buttons: every alarm is armed (with its next time) or cancelled, then the list reloads. */
    fun setActiveForAll(active: Boolean) {
        tasks.value.orEmpty().forEach { if (active) calculateEndTime(it) else cancelTask(it) }
        loadTasks()
    }

    fun loadTasks() {
        // With no character id the list becomes empty; setValue must be called on the main thread.
        tasks.setValue(SightApplication.instance.getCharacterId()?.let { SightDatabaseProvider.getInstance().getDatabase().characterDao().getVentures(it) }.orEmpty()
        )
    }

    private class EndTimeComparator : Comparator<EorzeaAlarm> {
        override fun compare(p1: EorzeaAlarm, p2: EorzeaAlarm) = compareValues(p1.supposedTime, p2.supposedTime)
    }

    private class ChainedComparator(private val first: Comparator<EorzeaAlarm>) : Comparator<EorzeaAlarm> {
        override fun compare(p1: EorzeaAlarm, p2: EorzeaAlarm): Int {
            val result = first.compare(p1, p2)
            if (result != 0) return result
            return compareValues(p1.id, p2.id)
        }
    }
}
