/*
 * Holds one upcoming schedule entry as read from JSON by Gson, with each property bound to the
 * JSON key named in its annotation. The participant and answer-count objects nest types from
 * ScheduleAnswerSummary, and Serializable lets a whole entry be passed by Java serialization.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.model.ScheduleAnswerSummary
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor. Gson can use it, and
 * any key missing from the JSON keeps its default: the flags become true, the times 0, and the
 * nested objects null.
 */
data class ScheduleUpcoming(
    @SerializedName("sid") var sid: String = "",
    @SerializedName("cid") var cid: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("startTime") var startTime: Long = 0L,
    @SerializedName("endTime") var endTime: Long = 0L,
    @SerializedName("category") var category: Int = 0,
    @SerializedName("closed") var closed: Boolean = true,
    @SerializedName("canceled") var canceled: Boolean = true,
    @SerializedName("modifiedAt") var modifiedAt: Long = 0L,
    @SerializedName("pushStatus") var pushStatus: Boolean = true,
    @SerializedName("character") var character: ScheduleAnswerSummary.ParticipantRef? = null,
    @SerializedName("joinStatus") var joinStatus: ScheduleAnswerSummary.AnswerCounts? = null,
    @SerializedName("repetition") var repetition: Boolean = true,
) : Serializable
