package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Unlike neighbouring responses this is not Serializable, so Java serialization rejects it.
 */
data class PendingTask(
    @field:JsonKey("taskId") var taskId: Int,
    @field:JsonKey("taskLevel") var taskLevel: Int,
    @field:JsonKey("taskName") var taskName: String,
)
