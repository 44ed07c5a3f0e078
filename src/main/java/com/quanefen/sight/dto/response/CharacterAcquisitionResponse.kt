/*
 * Gson-mapped character acquisition payload whose toCharacterSkill() copies only skills, classJob
 * and jobStone into a CharacterSkill, dropping cid and acquisition.
 */
package com.quanefen.sight.dto.response

import app.model.CharacterInfo
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field except acquisition has a default, so Kotlin callers must always supply acquisition.
 */
data class CharacterAcquisitionResponse(
    @SerializedName("cid")
    val cid: String = "",
    @SerializedName("skills")
    val skills: List<CharacterInfo.Skill> = emptyList(),
    @SerializedName("classJob")
    val classJob: String = "",
    @SerializedName("jobStone")
    val jobStone: List<String> = emptyList(),
    @SerializedName("acquisition")
    val acquisition: AcquisitionDetailResponse
) : Serializable {
    fun toCharacterSkill() = CharacterSkill(
        skills = skills,
        classJob = classJob,
        jobStone = jobStone
    )
}
