package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import app.model.EnqueteResult
import java.io.Serializable

/**
 * updatedAt defaults to 0, so callers omitting it must pass enquete by name.
 */
data class FellowshipEnqueteResultsResponse(
    @field:b_2("updatedAt") var updatedAt: Long = 0,
    @field:b_2("enquete") var enquete: EnqueteResult,
) : Serializable
