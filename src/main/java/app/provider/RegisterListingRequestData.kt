/*
 * Wraps market listing registration as a suspend function: the item details form the request body,
 * while the access token and world ID are passed as separate arguments.
 */
package app.provider

import retrofit2.Response
import app.model.ItemWrapper
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

class RegisterListingRequestData(
    val accessToken: String,
    val worldId: Int,
    val itemName: String,
    val retainerName: String,
    val location: String,
    val category: String,
    val quantity: Int,
    val note: String
) : suspend (Map<String, String>) -> Response<ItemWrapper> {
    override suspend fun invoke(params: Map<String, String>): Response<ItemWrapper> {
        // A new body is built on every invocation.
        val body = MarketRequest.RegisterListing(itemName, retainerName, location, category, quantity, note)
        return SightApplication.instance.marketService.registerListing(params, accessToken, worldId, body)
    }
}
