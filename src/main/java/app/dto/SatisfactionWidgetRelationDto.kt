/*
 * Pairs wid and cid with a SatisfactionWidgetConfig whose default is built as (0, "full", true,
 * true).
 */
package app.dto

import com.quanefen.sight.db.room.dto.SatisfactionWidgetConfig

data class SatisfactionWidgetRelationDto(
    var wid: String = "",
    var cid: String = "",
    var config: SatisfactionWidgetConfig = SatisfactionWidgetConfig(0, "full", true, true)
)
