/*
 * Stops a market listing by its id through the application's market service.
 */
package app.provider

import com.quanefen.sight.SightApplication

public suspend fun stopListingCoroutine(
        requestData: Map<String, String>,
        listingId: String
) =
        SightApplication.instance.marketService.stopListing(requestData, listingId)
