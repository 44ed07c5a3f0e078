/*
 * Carries the RecruitmentPost entries from the "recruitments" JSON key together with updatedAt;
 * both fields are var, so callers can replace them after parsing.
 */
package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.model.RecruitmentPost
import java.io.Serializable

data class FellowshipRecruitingResponse(
    @field:SerializedName("updatedAt") var updatedAt: Long,
    @field:SerializedName("recruitments") var recruitments: List<RecruitmentPost>,
) : Serializable
