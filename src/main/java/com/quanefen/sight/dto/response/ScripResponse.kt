package com.quanefen.sight.dto.response

import app.dto.ScripWidgetDto
import kotlinx.serialization.Serializable

@Serializable
data class ScripResponse(
    var character: Character,
    var lastUpdatedAt: Long,
    var gatherer: List<ScripList>,
    var crafter : List<ScripList>
) {
    /**
     * Wraps this response in a widget DTO keyed by the character's cid.
     */
    fun toDto(): ScripWidgetDto {
        val dto = ScripWidgetDto(0)
        dto.cid = character.cid
        dto.response = this
        dto.label = ""
        dto.detail = ""
        return dto
    }
}
