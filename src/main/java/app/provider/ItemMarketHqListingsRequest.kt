package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.api.MarketService

class ItemMarketHqListingsRequest(
    private val itemId: Int,
    private val worldName: String,
) {
    suspend operator fun invoke(headers: Map<String, String>): Any? {
        val service: MarketService = SightApplication.instance.marketService
        // Item ID and world name go to the service as given, without checks here.
        return service.getItemMarketHqListings(headers, itemId, worldName)
    }
}
