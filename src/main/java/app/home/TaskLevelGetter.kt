/*
 * Function object that returns the task's taskLevel from a RetainerVentureTaskDetail.
 */
package app.home

object TaskLevelGetter : Function1<RetainerVentureTaskDetail, Any?> {
    override fun invoke(it: RetainerVentureTaskDetail) = it.task.taskLevel
}
