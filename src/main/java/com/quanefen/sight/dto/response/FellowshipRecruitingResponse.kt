package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName as b_2
import app.model.RecruitmentPost
import java.io.Serializable

/**
 * Fields are var, so equals and hashCode change if a stored instance is mutated.
 */
data class FellowshipRecruitingResponse(
    @field:b_2("updatedAt") var updatedAt: Long,
    @field:b_2("recruitments") var recruitments: List<RecruitmentPost>,
) : Serializable
