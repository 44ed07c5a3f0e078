package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ItemRequest

/** ItemProvider.moveItems の requestData: ItemService.moveItems を呼び、その結果を返す。 */
class MoveItemsRequestCoroutine(
    private val userId: String,
    private val characterId: String,
    private val targetId: String,
    private val fromId: String,
    private val toId: String,
    private val itemType: String,
    private val itemIds: List<String>,
) {
    suspend operator fun invoke(config: Map<String, String>): Response<Void> {
        // fromId, toId, itemType and itemIds go in the request; userId, characterId and targetId
        // go to the service as separate arguments.
        val request = ItemRequest.MoveItem(fromId, toId, itemType, itemIds)
        return SightApplication.instance.itemService.moveItems(config, userId, characterId, targetId, request)
    }
}
