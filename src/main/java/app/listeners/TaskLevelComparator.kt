/*
 * Orders RetainerVentureTaskDetail values by their task's taskLevel, ascending, using
 * compareValues.
 */
package app.listeners

import app.home.RetainerVentureTaskDetail

class TaskLevelComparator<T> : Comparator<Any?> {
    override fun compare(obj1: Any?, obj2: Any?): Int {
        val task1 = (obj1 as RetainerVentureTaskDetail).task.taskLevel
        val task2 = (obj2 as RetainerVentureTaskDetail).task.taskLevel
        return compareValues(task1, task2)
    }
}
