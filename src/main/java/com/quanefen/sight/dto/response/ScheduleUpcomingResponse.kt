/*
 * Gson-mapped, java.io.Serializable response pairing an upcoming schedule with a waiting-reply
 * count; both fields have defaults, and the count's -0 is simply 0.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ScheduleUpcomingResponse(

    @SerializedName("schedule")
    var schedule: ScheduleUpcoming = ScheduleUpcoming(),
    @SerializedName("waitingReplyCount")
    var waitingReplyCount: Int = -0
) : Serializable
