package app.provider

import com.quanefen.sight.SightApplication

/**
 * characterId and serverId are fixed at construction, and params are supplied on each invocation.
 */
class RetainerNotificationRequest(private val characterId: String, private val serverId: String) : suspend (Map<String, String>) -> Any? {
    override suspend fun invoke(params: Map<String, String>): Any? {
        return SightApplication.instance.marketService.setRetainerMarketSalesNotificationOn(params, this.characterId, this.serverId)
    }
}
