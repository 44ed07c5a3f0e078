package app.provider

import retrofit2.Response
import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ItemRequest

/** ItemProvider.moveGil の requestData: ItemService.moveGil を呼び、その結果を返す。 */
class MoveGilRequestCoroutine(
    private val amount: Int,
    private val userId: String,
    private val characterId: String,
    private val fromId: String,
    private val toId: String,
) {
    suspend operator fun invoke(config: Map<String, String>): Response<Void?> {
        // Argument order is fromId, toId, amount; amount goes through as given, with no zero or
        // sign check.
        val request = ItemRequest.MoveGil(fromId, toId, amount)
        return SightApplication.instance.itemService.moveGil(config, userId, characterId, request)
    }
}
