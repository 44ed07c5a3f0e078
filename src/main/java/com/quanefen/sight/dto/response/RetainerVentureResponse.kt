/*
 * Gson-deserialized response carrying a retainer, its requested venture task, and the state of any
 * pending task.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class RetainerVentureResponse(
    @SerializedName("retainer")
    var retainer: Retainer,
    @SerializedName("requestedTask")
    var requestedTask: RetainerVentureTask,
    @SerializedName("pendingTaskExists")
    var pendingTaskExists: Boolean,
    @SerializedName("pendingTask")
    var pendingTask: PendingTask,
    @SerializedName("requestTaskList")
    var requestTaskList: List<RetainerVentureTask>?
)
