package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2

/**
 * Only requestTaskList may be null; pendingTask is non-null even when pendingTaskExists is false.
 */
data class RetainerVentureResponse(
    @b_2("retainer")
    var retainer: Retainer,
    @b_2("requestedTask")
    var requestedTask: RetainerVentureTask,
    @b_2("pendingTaskExists")
    var pendingTaskExists: Boolean,
    @b_2("pendingTask")
    var pendingTask: PendingTask,
    @b_2("requestTaskList")
    var requestTaskList: List<RetainerVentureTask>?
)
