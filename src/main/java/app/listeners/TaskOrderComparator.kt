/*
 * Orders venture task details by the position of their task ID in the given list, comparing the
 * positions with StringUtils.compare; an ID not in the list has position -1.
 */
package app.listeners

import app.home.RetainerVentureTaskDetail
import app.util.StringUtils

class TaskOrderComparator<T>(order: ArrayList<Int>) : Comparator<T> {

    val order: List<Int> = order

    override fun compare(o1: T?, o2: T?): Int {
        val id1 = (o1 as RetainerVentureTaskDetail).task.taskId
        val id2 = (o2 as RetainerVentureTaskDetail).task.taskId
        val list = order
        return StringUtils.compare(list.indexOf(id1), list.indexOf(id2))
    }
}
