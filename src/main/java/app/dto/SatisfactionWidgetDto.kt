/*
 * Bundles cid, npcId, warning and maintenance text with a SatisfactionResponse whose default is
 * built from empty strings, a null and zero longs, so an instance can be created with no
 * arguments.
 */
package app.dto

import com.quanefen.sight.dto.response.Character
import com.quanefen.sight.dto.response.SatisfactionResponse
import com.quanefen.sight.dto.response.SatisfactionTotal
import com.quanefen.sight.dto.response.SatisfactionWeekly

data class SatisfactionWidgetDto(
    var cid: String = "",
    var npcId: Int = 0,
    var warning: String = "",
    var maintenance: String = "",
    var data: SatisfactionResponse = SatisfactionResponse(
        Character("", "", "", "", null),
        null,
        SatisfactionTotal(
            SatisfactionWeekly(0L, 0L)
        ),
        0L
    )
)
