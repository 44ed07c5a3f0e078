/*
 * Gson-mapped task record of id, level and name, all mutable; unlike the other Gson classes here
 * it is not java.io.Serializable.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

data class PendingTask(
    @field:SerializedName("taskId") var taskId: Int,
    @field:SerializedName("taskLevel") var taskLevel: Int,
    @field:SerializedName("taskName") var taskName: String,
)
