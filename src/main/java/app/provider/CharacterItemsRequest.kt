/*
 * Fetches character items from the item service and returns the raw Retrofit response for the
 * caller to unwrap.
 */
package app.provider

import retrofit2.Response
import app.model.InventoryModels
import com.quanefen.sight.SightApplication

suspend fun CharacterItemsRequest(requestData: Map<String, String>): Response<InventoryModels> {
    val apiService = SightApplication.instance.itemService
    return apiService.getCharacterItems(requestData)
}
