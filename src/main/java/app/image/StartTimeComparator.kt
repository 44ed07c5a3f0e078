/*
 * Orders schedule slots by ascending startTime, as a comparison function for sorting.
 */
package app.image

import app.model.ScheduleSnapshot.ScheduleSlot

internal object StartTimeComparator : (ScheduleSlot, ScheduleSlot) -> Int {
    override fun invoke(sl1: ScheduleSlot, sl2: ScheduleSlot): Int {
        return sl1.startTime.compareTo(sl2.startTime)
    }
}
