package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey

data class RetainerVentureCompleteResponse(
    // The retainer
    @JsonKey("retainer")
    var retainer: Retainer,
    // The requested task
    @JsonKey("requestedTask")
    var requestedTask: RetainerVentureTask,
    // The completed task
    @JsonKey("completedTask")
    var completedTask: RetainerVentureTask,
    // Whether or not a pending task exists
    @JsonKey("pendingTaskExists")
    var pendingTaskExists: Boolean,
    // The task that is currently pending
    @JsonKey("pendingTask")
    var pendingTask: PendingTask,
    // A list of venture tasks that can be requested
    @JsonKey("requestTaskList")
    var requestTaskList: List<RetainerVentureTask>?,
    // The result items of the venture
    @JsonKey("ventureResultItem")
    var ventureResultItem: List<VentureResultItem>
){
    /**
     * Drops completedTask and ventureResultItem, keeping only what the plain venture response
     * takes. Arguments are positional, so their order must follow that constructor's parameter
     * order.
     */
    fun toRetainerVentureResponse() : RetainerVentureResponse =
        RetainerVentureResponse(retainer, requestedTask, pendingTaskExists, pendingTask, requestTaskList)

}
