package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import java.io.Serializable

/**
 * Defaults allow construction with no arguments; -0 equals plain zero for Int.
 */
data class ScheduleUpcomingResponse(

    @b_2("schedule")
    var schedule: ScheduleUpcoming = ScheduleUpcoming(),
    @b_2("waitingReplyCount")
    var waitingReplyCount: Int = -0
) : Serializable
