/*
 * Orders venture task details by task level, highest first, by passing the two arguments to
 * compareValues in swapped order.
 */
package app.listeners

import app.home.RetainerVentureTaskDetail
import java.util.Comparator

class TaskLevelDescendingComparator<T> : Comparator<T> {

    override fun compare(o: T, o1: T): Int {
        // Sort in descending order
        return compareValues(
            (o1 as RetainerVentureTaskDetail).task.taskLevel,
            (o as RetainerVentureTaskDetail).task.taskLevel
        )
    }

}
