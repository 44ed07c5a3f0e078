/*
 * Wraps the FreeCompanyInfo list found under the "fellowships" JSON key, and has no updatedAt
 * field.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.model.FreeCompanyInfo
import java.io.Serializable

data class FellowshipListResponse(
    @field:SerializedName("fellowships") var fellowships: List<FreeCompanyInfo>,
) : Serializable
