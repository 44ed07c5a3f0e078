/*
 * Requests market favorite notification data, passing the given headers unchanged.
 */
package app.provider

import com.quanefen.sight.SightApplication

suspend fun MarketFavoriteNotificationRequestData(headers: Map<String, String>) =
    SightApplication.instance.marketService.getMarketFavoriteNotification(headers)
