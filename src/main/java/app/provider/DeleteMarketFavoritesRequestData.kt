/*
 * Removes one item from an account's market favorites when invoked with request headers and
 * returns the service's response.
 */
package app.provider

import com.quanefen.sight.dto.response.MarketFavoriteResponse
import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

class DeleteMarketFavoritesRequestData(
    val itemId: Int,
    val accountKey: String
) : suspend (Map<String, String>) -> Any? {

    override suspend operator fun invoke(
        managements: Map<String, String>
    ): Response<MarketFavoriteResponse> {
        // The account key goes before the headers here, while the other wrappers in this package
        // pass the headers first.
        return SightApplication.instance.marketService.deleteMarketFavorites(
            accountKey,
            managements,
            MarketRequest.MarketFavoriteDelete(itemId)
        )
    }
}
