package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey

import java.io.Serializable

/**
 * Every field has a default, so a no-arg constructor exists; null fixOrder differs from zero.
 */
data class LodestoneTopics(
    @JsonKey("banner")
    var banner: String = "",
    @JsonKey("link")
    var link: String = "",
    @JsonKey("expiredAt")
    var expiredAt: Long = 0L,
    @JsonKey("orderPriority")
    var orderPriority: Int = 0,
    @JsonKey("fixOrder")
    var fixOrder: Int? = null
) : Serializable
