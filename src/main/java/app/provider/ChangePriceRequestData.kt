/*
 * Wraps one market price change as a suspend function of the request header map, so a caller can
 * run it later with its own headers and get back the raw Retrofit response with no body.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

class ChangePriceRequestData(
    val itemId: Int,
    val worldName: String,
    val retainerKey: String,
    val price: String,
    val quantity: String
) : suspend (Map<String, String>) -> Any? {

    override suspend operator fun invoke(
        managements: Map<String, String>
    ): Response<Void> {
        return SightApplication.instance.marketService.changePrice(
            managements,
            worldName,
            retainerKey,
            itemId,
            MarketRequest.ChangePrice(price, quantity)
        )
    }
}
