/*
 * Holds the data shared by widgets: a character, warning and maintenance text, and a last-updated
 * time.
 */
package app.widget

import com.quanefen.sight.dto.response.Character

data class CommonWidgetData(
    val character: Character,
    val warning: String,
    val maintenance: String,
    val lastUpdatedAt: Long
)
