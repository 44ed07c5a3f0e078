/*
 * Fetches market listings for one item on the given server, passing the headers unchanged.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun getItemMarketListings(headers: Map<String, String>, itemId: Int, server: String) =
    SightApplication.instance.marketService.getItemMarketListings(headers, itemId, server)
