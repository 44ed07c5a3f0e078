/*
 * Returns the sign of compareTo on startTime, so equal start times give zero and keep their order
 * under a stable sort.
 */
package app.listeners

import app.model.ScheduleSnapshot

/**
 * 開始時間の昇順で並べるための比較関数。
 */
object StartTimeComparator2 : (ScheduleSnapshot.ScheduleSlot, ScheduleSnapshot.ScheduleSlot) -> Int {
    override fun invoke(
        o1: ScheduleSnapshot.ScheduleSlot,
        o2: ScheduleSnapshot.ScheduleSlot
    ): Int {
        return o1.startTime.compareTo(o2.startTime)
    }
}
