/*
 * Orders schedule slots by ascending start time, for use where a two-argument comparison function
 * is expected.
 */
package com.quanefen.sight.view

import app.model.ScheduleSnapshot.ScheduleSlot

object StartTimeComparator : Function2<ScheduleSlot, ScheduleSlot, Int> {
    override fun invoke(first: ScheduleSlot, second: ScheduleSlot): Int {
        return first.startTime.compareTo(second.startTime)
    }
}
