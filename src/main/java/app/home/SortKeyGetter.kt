/*
 * Function object that returns the task's sortKey from a RetainerVentureTaskDetail.
 */
package app.home

object SortKeyGetter : Function1<RetainerVentureTaskDetail, Any?> {
    override fun invoke(it: RetainerVentureTaskDetail) = it.task.sortKey
}
