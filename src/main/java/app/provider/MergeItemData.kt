/*
 * Holds an auth token, a character and the item details; calling it with request headers asks the
 * item service to merge one item into another.
 */
package app.provider

import com.quanefen.sight.SightApplication
import com.quanefen.sight.dto.request.ItemRequest

/**
 * アイテムマージのSuspend lambda。
 */
class MergeItemData(
    private val authToken: String,
    private val characterId: String,
    private val itemId: String,
    private val targetItemId: String,
    private val quantity: String,
) {
    /**
     * The two item IDs and the quantity are packed into one merge request body, and the quantity
     * is sent as the string it was given.
     */
    suspend operator fun invoke(headers: Map<String, String>) =
        SightApplication.instance.itemService.mergeItem(
            headers,
            authToken,
            characterId,
            ItemRequest.ItemMerge(itemId, targetItemId, quantity),
        )
}
