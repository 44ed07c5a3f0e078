package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import app.model.FreeCompanyMember
import java.io.Serializable

/**
 * Both fields are required; unlike the enquete results response, updatedAt has no default.
 */
data class FellowshipMembersResponse(
    @field:b_2("updatedAt") var updatedAt: Long,
    @field:b_2("members") var members: List<FreeCompanyMember>,
) : Serializable
