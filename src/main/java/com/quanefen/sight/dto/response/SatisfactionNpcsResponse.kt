package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Holds SatisfactionNpcs entries under the SerializedName "satisfactions"; also java.io.Serializable, not
 * kotlinx.
 */
data class SatisfactionNpcsResponse(
    @SerializedName("satisfactions")
    var satisfactions: List<SatisfactionNpcs>,
) : Serializable
