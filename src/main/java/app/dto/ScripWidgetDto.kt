/*
 * Bundles a cid with warning and maintenance strings and a ScripResponse for one widget.
 */
package app.dto

import com.quanefen.sight.dto.response.Character
import com.quanefen.sight.dto.response.ScripResponse

data class ScripWidgetDto(
    var cid: String = "",
    var warning: String = "",
    var maintenance: String = "",
    var data: ScripResponse = ScripResponse(
        Character("", "", "", "",null), 0L, emptyList(), emptyList()
    )
)
