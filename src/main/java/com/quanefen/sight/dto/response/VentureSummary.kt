/*
 * Holds one venture as read by Gson: class job and level, the current task's details with its end
 * time and status, and pending task ids.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName

/**
 * Each serialized key equals its property name; pendingTaskId holds integer ids although taskId is
 * a String.
 */
data class VentureSummary(
        @SerializedName("classJob")
        var classJob:String,

        @SerializedName("level")
        var level: Int,

        @SerializedName("taskId")
        var taskId: String,

        @SerializedName("taskName")
        var taskName: String,

        @SerializedName("taskCategory")
        var taskCategory: String,

        @SerializedName("taskLevel")
        var taskLevel: Int,

        @SerializedName("taskEndAt")
        var taskEndAt: Long,

        @SerializedName("taskEndStatus")
        var taskEndStatus: String,

        @SerializedName("pendingTaskId")
        var pendingTaskId: List<Int>
)
