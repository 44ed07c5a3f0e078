/*
 * Serializable snapshot of one character's gatherer and crafter scrip lists, which wraps itself
 * into a widget DTO.
 */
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
    fun toDto(): ScripWidgetDto {
        val dto = ScripWidgetDto()
        dto.cid = character.cid
        dto.data = this
        // Warning and maintenance start as empty strings.
        dto.warning = ""
        dto.maintenance = ""
        return dto
    }
}
