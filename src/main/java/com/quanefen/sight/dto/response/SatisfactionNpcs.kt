package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

/**
 * Implements java.io.Serializable, not kotlinx; each JsonKey repeats its property's name.
 */
data class SatisfactionNpcs(
    @JsonKey("cid")
    var cid: String,
    @JsonKey("npcIds")
    var npcIds: List<Int>,
) : Serializable
