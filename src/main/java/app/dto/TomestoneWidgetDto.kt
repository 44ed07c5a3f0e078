/*
 * Bundles a cid with warning and maintenance strings and a TomestoneResponse for one widget.
 */
package app.dto

import com.quanefen.sight.dto.response.Character
import com.quanefen.sight.dto.response.TomestoneResponse

data class TomestoneWidgetDto(
    var cid: String = "",
    var warning: String = "",
    var maintenance: String = "",
    var data: TomestoneResponse = TomestoneResponse(
        Character("", "", "", "", null), 0L, 0L, emptyList()
    )
)
