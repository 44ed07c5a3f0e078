/*
 * Wraps the list of item ids in a notification request body and suspends while the market service
 * saves it; the Void response carries only status and headers.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.MarketRequest

suspend fun marketFavoriteNotificationRequest(postBody: Map<String, String>, item: List<Int>): Response<Void> {
    val marketFavoriteNotification = MarketRequest.MarketFavoriteNotification(item)
    return SightApplication.instance.marketService.saveMarketFavoriteNotification(postBody, marketFavoriteNotification)
}
