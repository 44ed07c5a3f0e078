/*
 * Completion handler that builds a sales notification record from the character, world and item
 * IDs, inserts it into the local database, and then passes its argument on to the optional
 * callback.
 */
package app.provider

import database.SightDatabaseProvider
import com.quanefen.sight.dto.response.SalesNotificationParam

/**
 * お知らせ設定DB保存のonComplete。
 */
class SalesNotificationSaveHandler(
    private val characterId: String,
    private val worldId: String,
    private val itemIds: List<Int>,
    private val onComplete: ((Void?) -> Unit)?,
) : (Void?) -> Unit {
    override fun invoke(v: Void?) {
        val dto = SalesNotificationParam(characterId, worldId, itemIds)
            .toMarketSalesNotificationDto()
        // The callback runs only after insert returns, so if insert throws, the callback is never
        // called.
        SightDatabaseProvider.getInstance().getDatabase().salesNotificationDao().insert(dto)
        onComplete?.invoke(v)
    }
}
