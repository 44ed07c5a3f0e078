package app.provider

import com.quanefen.sight.SightApplication

/**
 * Passes requestData through unchanged and returns the item service result.
 */
suspend fun CharacterItemsRequest(requestData: Map<String, String>): Any? {
    val apiService = SightApplication.instance.itemService
    return apiService.getCharacterItems(requestData)
}
