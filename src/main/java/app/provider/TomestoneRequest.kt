/*
 * Fetches tomestone data for one character from the widget API service.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend inline fun getTomestone(
    scopeData: Map<String, String>,
    characterId: String,
) = SightApplication.R.widgetApiService.getTomestone(scopeData, characterId)
