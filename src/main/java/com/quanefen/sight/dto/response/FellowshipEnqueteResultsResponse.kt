/*
 * Pairs an EnqueteResult with updatedAt; the result is read from the JSON key "enquete".
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.model.EnqueteResult
import java.io.Serializable

/**
 * Kotlin callers may leave out updatedAt, which then defaults to 0.
 */
data class FellowshipEnqueteResultsResponse(
    @field:SerializedName("updatedAt") var updatedAt: Long = 0,
    @field:SerializedName("enquete") var enquete: EnqueteResult,
) : Serializable
