/*
 * Skill-related subset built by CharacterAcquisitionResponse.toCharacterSkill(); it carries no
 * defaults.
 */
package com.quanefen.sight.dto.response

import app.model.CharacterInfo

data class CharacterSkill(
    val skills: List<CharacterInfo.Skill>,
    val classJob: String,
    val jobStone: List<String>
)
