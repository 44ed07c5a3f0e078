package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2

/**
 * pendingTaskId holds Int ids while taskId is a String; data-class equality compares all
 * properties, lists by content.
 */
data class VentureSummary(
        @b_2("classJob")
        var classJob:String,

        @b_2("level")
        var level: Int,

        @b_2("taskId")
        var taskId: String,

        @b_2("taskName")
        var taskName: String,

        @b_2("taskCategory")
        var taskCategory: String,

        @b_2("taskLevel")
        var taskLevel: Int,

        @b_2("taskEndAt")
        var taskEndAt: Long,

        @b_2("taskEndStatus")
        var taskEndStatus: String,

        @b_2("pendingTaskId")
        var pendingTaskId: List<Int>
)
