/*
 * Holds one fellowship's FreeCompanyProfile plus its updatedAt value, which Gson fills from the
 * "updatedAt" and "fellowship" JSON keys.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.model.FreeCompanyProfile
import java.io.Serializable

data class FellowshipDetailResponse(
    @field:SerializedName("updatedAt") var updatedAt: Long,
    @field:SerializedName("fellowship") var fellowship: FreeCompanyProfile,
) : Serializable
