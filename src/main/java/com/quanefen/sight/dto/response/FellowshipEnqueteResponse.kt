/*
 * Pairs an Enquete with its updatedAt value, which Gson reads from the "updatedAt" and "enquete"
 * JSON keys.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.model.Enquete
import java.io.Serializable

data class FellowshipEnqueteResponse(
    @field:SerializedName("updatedAt") var updatedAt: Long,
    @field:SerializedName("enquete") var enquete: Enquete,
) : Serializable
