/*
 * Orders schedule slots by ascending start time, using startTime's own compareTo.
 */
package app.listeners

import app.model.ScheduleSnapshot

object StartTimeComparator : (ScheduleSnapshot.ScheduleSlot, ScheduleSnapshot.ScheduleSlot) -> Int {
    override fun invoke(first: ScheduleSnapshot.ScheduleSlot, second: ScheduleSnapshot.ScheduleSlot): Int =
        first.startTime.compareTo(second.startTime)
}
