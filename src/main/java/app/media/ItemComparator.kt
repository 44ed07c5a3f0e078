/*
 * Orders ScheduleTime values ascending by their hhmm field.
 */
package app.media

import app.model.ScheduleTime

class ItemComparator<T> : Comparator<ScheduleTime> {
    override fun compare(a: ScheduleTime, b: ScheduleTime): Int = compareValues(a.hhmm, b.hhmm)
}
