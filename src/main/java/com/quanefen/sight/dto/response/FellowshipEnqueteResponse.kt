package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import app.model.Enquete
import java.io.Serializable

/**
 * Serializing fails at runtime unless Enquete is Serializable too.
 */
data class FellowshipEnqueteResponse(
    @field:b_2("updatedAt") var updatedAt: Long,
    @field:b_2("enquete") var enquete: Enquete,
) : Serializable
