package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Each property is bound to the JSON key of the same name through a field annotation.
 * requiredConditionParameter is the only property declared nullable.
 */
data class RetainerVentureTask(
    @field:JsonKey("taskId") var taskId: Int,
    @field:JsonKey("taskLevel") var taskLevel: Int,
    @field:JsonKey("taskClassJobCategory") var taskClassJobCategory: String,
    @field:JsonKey("taskName") var taskName: String,
    @field:JsonKey("taskTypeName") var taskTypeName: String,
    @field:JsonKey("taskEndTimeSeconds") var taskEndTimeSeconds: Long,
    @field:JsonKey("taskEndAt") var taskEndAt: Long,
    @field:JsonKey("taskEndStatus") var taskEndStatus: String,
    @field:JsonKey("reward") var reward: Reward,
    @field:JsonKey("requiredConditionParameter") var requiredConditionParameter: RequiredConditionParameter?,
    @field:JsonKey("isCollected") var isCollected: Boolean,
    @field:JsonKey("sortKey") var sortKey: Int,
    @field:JsonKey("companionRequest") var companionRequest: Boolean
)
