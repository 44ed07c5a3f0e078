/*
 * Groups a retainer, its requested venture task, the pending-task state and optional task details
 * into one value. Because retainer and requestedTask are var, equals and hashCode change when they
 * are reassigned.
 */
package app.home

import com.quanefen.sight.dto.response.PendingTask
import com.quanefen.sight.dto.response.Retainer
import com.quanefen.sight.dto.response.RetainerVentureTask

data class RetainerVentureSummaryDetail(
    var retainer: Retainer,
    var requestedTask: RetainerVentureTask,
    val pendingTaskExists: Boolean,
    val pendingTask: PendingTask,
    val requestTaskList: List<RetainerVentureTaskDetail>?,
)
