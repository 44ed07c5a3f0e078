package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey

import java.io.Serializable

/**
 * No defaults, so both timestamps must be supplied; no no-arg constructor exists.
 */
data class KupoNutsResponse(
    @JsonKey("createdAt")
    var createdAt: Long,
    @JsonKey("expiredAt")
    var expiredAt: Long
) : Serializable
