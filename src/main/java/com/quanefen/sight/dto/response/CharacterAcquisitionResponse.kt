package com.quanefen.sight.dto.response

import app.model.CharacterInfo
import com.google.gson.annotations.SerializedName as JsonKey
import java.io.Serializable

data class CharacterAcquisitionResponse(
    @JsonKey("cid")
    val cid: String = "",
    @JsonKey("skills")
    val skills: List<CharacterInfo.Skill> = emptyList(),
    @JsonKey("classJob")
    val classJob: String = "",
    @JsonKey("jobStone")
    val jobStone: List<String> = emptyList(),
    @JsonKey("acquisition")
    val acquisition: AcquisitionDetailResponse
) : Serializable {
    /**
     * Keeps only skills, classJob and jobStone; cid and acquisition are not carried into
     * CharacterSkill.
     */
    fun toCharacterSkill() = CharacterSkill(
        skills = skills,
        classJob = classJob,
        jobStone = jobStone
    )
}
