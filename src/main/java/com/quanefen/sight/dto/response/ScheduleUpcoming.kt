package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import app.model.ScheduleAnswerSummary
import java.io.Serializable

/**
 * Every property has a default, so it can be built with no arguments; the Boolean flags default to
 * true and the nested summaries to null.
 */
data class ScheduleUpcoming(
    @b_2("sid") var sid: String = "",
    @b_2("cid") var cid: String = "",
    @b_2("title") var title: String = "",
    @b_2("startTime") var startTime: Long = 0L,
    @b_2("endTime") var endTime: Long = 0L,
    @b_2("category") var category: Int = 0,
    @b_2("closed") var closed: Boolean = true,
    @b_2("canceled") var canceled: Boolean = true,
    @b_2("modifiedAt") var modifiedAt: Long = 0L,
    @b_2("pushStatus") var pushStatus: Boolean = true,
    @b_2("character") var character: ScheduleAnswerSummary.ParticipantRef? = null,
    @b_2("joinStatus") var joinStatus: ScheduleAnswerSummary.AnswerCounts? = null,
    @b_2("repetition") var repetition: Boolean = true,
) : Serializable
