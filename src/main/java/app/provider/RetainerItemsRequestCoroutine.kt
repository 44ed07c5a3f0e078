/*
 * Fetches the inventory items held by one retainer, whose id is fixed at construction, from the
 * item service using the caller's headers.
 */
package app.provider

import retrofit2.Response
import app.model.InventoryModels
import com.quanefen.sight.SightApplication

class RetainerItemsRequestCoroutine(
    private val retainerId: String
) {
    suspend operator fun invoke(headers: Map<String, String>): Response<InventoryModels> {
        return SightApplication.instance.itemService.getRetainerItems(headers, retainerId)
    }
}
