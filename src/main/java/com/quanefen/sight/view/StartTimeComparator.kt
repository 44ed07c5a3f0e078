package com.quanefen.sight.view

import model.ScheduleModels.ScheduleSlot

/**
 * Orders slots by ascending startTime, earliest first.
 */
object StartTimeComparator : Function2<ScheduleSlot, ScheduleSlot, Int> {
    override fun invoke(first: ScheduleSlot, second: ScheduleSlot): Int {
        return first.startTime.compareTo(second.startTime)
    }
}
