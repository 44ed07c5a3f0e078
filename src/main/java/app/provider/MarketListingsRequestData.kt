/*
 * Wraps a category id and name into a callable that, given request cookies, fetches that
 * category's market listings from the application's market service.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.api.MarketService

/**
 * Market Listings Request Data
 */
class MarketListingsRequestData(
    private val categoryId: Int,
    private val categoryName: String
) {
    suspend operator fun invoke(cookies: Map<String, String>): Any {
        val service: MarketService = SightApplication.R.marketService
        return service.getMarketListingsByCategory(cookies, categoryId, categoryName)
    }
}
