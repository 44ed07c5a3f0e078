/*
 * Fetches one retainer's venture list from the item service with the given scopeData.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend inline fun getRetainerVentureList(
    scopeData: Map<String, String>,
    retainerId: String,
) = SightApplication.R.itemService.getRetainerVentureList(scopeData, retainerId)
