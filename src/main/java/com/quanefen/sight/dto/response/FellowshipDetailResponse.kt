package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import app.model.FreeCompanyProfile
import java.io.Serializable

/**
 * Java serialization of this object also needs FreeCompanyProfile to be Serializable.
 */
data class FellowshipDetailResponse(
    @field:b_2("updatedAt") var updatedAt: Long,
    @field:b_2("fellowship") var fellowship: FreeCompanyProfile,
) : Serializable
