package com.quanefen.sight.dto.response

import app.model.EmoteMessage
import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

/**
 * No defaults: updatedAt and bbs must both be supplied when constructing.
 */
data class FellowshipBbsResponse(
    @JsonKey("updatedAt")
    var updatedAt: Long,
    @JsonKey("bbs")
    var bbs: List<EmoteMessage>
) : Serializable
