/*
 * Carries the FreeCompanyMember entries from the "members" JSON key together with updatedAt; Gson
 * maps both fields.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.model.FreeCompanyMember
import java.io.Serializable

data class FellowshipMembersResponse(
    @field:SerializedName("updatedAt") var updatedAt: Long,
    @field:SerializedName("members") var members: List<FreeCompanyMember>,
) : Serializable
