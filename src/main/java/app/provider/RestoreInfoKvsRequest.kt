/*
 * Delegates restoreInfoKvsData for one characterId to the widget API service, passing scopeData
 * unchanged.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend inline fun restoreInfoKvsData(
    scopeData: Map<String, String>,
    characterId: String,
) = SightApplication.R.widgetApiService.restoreInfoKvsData(scopeData, characterId)
