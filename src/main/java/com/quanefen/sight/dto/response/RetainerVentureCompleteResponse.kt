package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class RetainerVentureCompleteResponse(
    // The retainer
    @SerializedName("retainer")
    var retainer: Retainer,
    // The requested task
    @SerializedName("requestedTask")
    var requestedTask: RetainerVentureTask,
    // The completed task
    @SerializedName("completedTask")
    var completedTask: RetainerVentureTask,
    // Whether or not a pending task exists
    @SerializedName("pendingTaskExists")
    var pendingTaskExists: Boolean,
    // The task that is currently pending
    @SerializedName("pendingTask")
    var pendingTask: PendingTask,
    // A list of venture tasks that can be requested
    @SerializedName("requestTaskList")
    var requestTaskList: List<RetainerVentureTask>?,
    // The result items of the venture
    @SerializedName("ventureResultItem")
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
