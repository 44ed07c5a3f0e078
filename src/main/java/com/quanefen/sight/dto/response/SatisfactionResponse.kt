/*
 * Holds a serializable satisfaction snapshot (character, optional NPC, weekly totals, update time)
 * and wraps it in a widget DTO.
 */
package com.quanefen.sight.dto.response

import app.dto.SatisfactionWidgetDto
import kotlinx.serialization.Serializable

@Serializable
data class SatisfactionResponse(
    var character: Character,
    var npc: SatisfactionNpc?,
    var total: SatisfactionTotal,
    var lastUpdatedAt: Long,
) {
    fun toDto(cid: String = "", npcId: Int = 0): SatisfactionWidgetDto = SatisfactionWidgetDto().also {
        it.cid = cid
        it.npcId = npcId
        // The DTO holds this object itself, with blank warning and maintenance strings.
        it.data = this
        it.warning = ""
        it.maintenance = ""
    }
}
