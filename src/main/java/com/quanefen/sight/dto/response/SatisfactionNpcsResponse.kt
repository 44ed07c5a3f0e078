package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

/**
 * Holds SatisfactionNpcs entries under the JsonKey "satisfactions"; also java.io.Serializable, not
 * kotlinx.
 */
data class SatisfactionNpcsResponse(
    @JsonKey("satisfactions")
    var satisfactions: List<SatisfactionNpcs>,
) : Serializable
