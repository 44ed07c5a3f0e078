/*
 * Invoking with headers cancels the stored listing, passing its id and token to the market
 * service.
 */
package app.provider

import com.quanefen.sight.SightApplication

class CancelListingRequest(private val listingId: String, private val token: String) {
    suspend operator fun invoke(headerMap: Map<String, String>) =
        SightApplication.instance.marketService.cancelListing(headerMap, listingId, token)
}
