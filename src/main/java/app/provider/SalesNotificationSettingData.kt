/*
 * Holds an auth token, a character, a world and item IDs; calling it with request headers posts a
 * market sales notification setting to the market service.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.response.SalesNotification
import com.quanefen.sight.dto.response.SalesNotificationParam

/**
 * お知らせ設定POSTのSuspend lambda。
 */
class SalesNotificationSettingData(
    private val authToken: String,
    private val characterId: String,
    private val worldId: String,
    private val itemIds: List<Int>,
) {
    /**
     * The IDs are wrapped twice, first in a param object and then in the notification body.
     * SalesNotificationSaveHandler builds the same param shape for its local copy.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.marketService.setMarketSalesNotificationTimeSetting(
            headers,
            authToken,
            SalesNotification(
                SalesNotificationParam(characterId, worldId, itemIds),
            ),
        )
}
