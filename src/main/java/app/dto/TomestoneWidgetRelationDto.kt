/*
 * Links a wid to a cid, together with that widget's TomestoneWidgetConfig, defaulting to "full",
 * true, true.
 */
package app.dto

import com.quanefen.sight.db.room.dto.TomestoneWidgetConfig

data class TomestoneWidgetRelationDto(
    var wid: String = "",
    var cid: String = "",
    var config: TomestoneWidgetConfig = TomestoneWidgetConfig("full", true, true)
)
