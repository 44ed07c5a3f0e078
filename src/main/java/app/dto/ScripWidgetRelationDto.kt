/*
 * Links a wid to a cid, together with that widget's ScripWidgetConfig.
 */
package app.dto

import com.quanefen.sight.db.room.dto.ScripWidgetConfig

data class ScripWidgetRelationDto(
    var wid: String = "",
    var cid: String = "",
    var config: ScripWidgetConfig = ScripWidgetConfig("all", "full", true, true)
)
