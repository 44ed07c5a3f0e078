/*
 * Wraps a market purchase as a suspend function that builds the request body from per-instance
 * fields and sends it with the parameters.
 */
package app.provider

import retrofit2.Response
import app.model.CurrencyBag
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

class PurchaseItemRequestData(
    val listingId: Int,
    val name: String,
    val quantity: Int,
    val retainerName: String,
    val price: Int
) : suspend (Map<String, String>) -> Response<CurrencyBag> {
    override suspend fun invoke(params: Map<String, String>): Response<CurrencyBag> {
        // listingId is not part of the body and is passed separately.
        val body = MarketRequest.PurchaseItem(name, quantity, retainerName, price)
        return SightApplication.instance.marketService.purchaseItem(params, listingId, body)
    }
}
