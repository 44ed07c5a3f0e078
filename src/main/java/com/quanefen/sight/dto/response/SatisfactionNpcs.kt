package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Implements java.io.Serializable, not kotlinx; each SerializedName repeats its property's name.
 */
data class SatisfactionNpcs(
    @SerializedName("cid")
    var cid: String,
    @SerializedName("npcIds")
    var npcIds: List<Int>,
) : Serializable
