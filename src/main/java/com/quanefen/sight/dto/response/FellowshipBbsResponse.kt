/*
 * Gson-mapped fellowship board payload: a Long updatedAt plus EmoteMessage list, both mutable and
 * without defaults.
 */
package com.quanefen.sight.dto.response

import app.model.EmoteMessage
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FellowshipBbsResponse(
    @SerializedName("updatedAt")
    var updatedAt: Long,
    @SerializedName("bbs")
    var bbs: List<EmoteMessage>
) : Serializable
