/*
 * Turns the retainer market sales notification call into a suspend function of the request
 * parameters, with fixed character and server ids.
 */
package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication

class RetainerNotificationRequest(private val characterId: String, private val serverId: String) : suspend (Map<String, String>) -> Response<Void> {
    override suspend fun invoke(params: Map<String, String>): Response<Void> {
        return SightApplication.instance.marketService.setRetainerMarketSalesNotificationOn(params, this.characterId, this.serverId)
    }
}
