/*
 * Holds one retainer venture task as read from a JSON response, with each property bound to its
 * JSON key through Gson.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class RetainerVentureTask(
    @field:SerializedName("taskId") var taskId: Int,
    @field:SerializedName("taskLevel") var taskLevel: Int,
    @field:SerializedName("taskClassJobCategory") var taskClassJobCategory: String,
    @field:SerializedName("taskName") var taskName: String,
    @field:SerializedName("taskTypeName") var taskTypeName: String,
    @field:SerializedName("taskEndTimeSeconds") var taskEndTimeSeconds: Long,
    @field:SerializedName("taskEndAt") var taskEndAt: Long,
    @field:SerializedName("taskEndStatus") var taskEndStatus: String,
    @field:SerializedName("reward") var reward: Reward,
    @field:SerializedName("requiredConditionParameter") var requiredConditionParameter: RequiredConditionParameter?,
    @field:SerializedName("isCollected") var isCollected: Boolean,
    @field:SerializedName("sortKey") var sortKey: Int,
    @field:SerializedName("companionRequest") var companionRequest: Boolean
)
